/*
 * Singleton that chooses which text of the reader model's current chapter to speak, one stage at a
 * time, and hands it to the registered TextCallback, which SpeakService sets to speak it. Pages
 * hold lines, and each line records its stage, its page and its place in that stage; the player
 * uses these to find where to start and when to turn the page. startPlayback begins at the current
 * page, speakNextStage walks forward stage by stage and then on to the next chapter, and
 * updateProgress turns pages as speech advances.
 */
package com.syritra.xreader.speak;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.syritra.xreader.view.ReaderModel;
import com.telrenex.xlib.bookcase.BookCaseRepository;
import com.telrenex.xlib.readermodel.ChapterDetail;
import com.telrenex.xlib.readermodel.Line;
import com.telrenex.xlib.readermodel.Page;
import com.telrenex.xlib.readermodel.Stage;

import java.util.List;

public class SpeakPlayer {
	public static final int STATE_IDLE = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSED = 2;
	private static SpeakPlayer instance;
	/**
	 * Receives every published text; while null, text is chosen but nothing is spoken.
	 */
	TextCallback callback;
	/**
	 * Index of the stage being spoken; speakNextStage advances from it and updateProgress compares
	 * pages against it.
	 */
	private int stageIndex;
	/**
	 * Text last handed to the callback, which can be shorter than its stage when speech began
	 * mid-stage.
	 */
	private String currentText;
	/**
	 * One of the STATE_ constants; SpeakService reads it to decide what a toggle does.
	 */
	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	private SpeakPlayer() {
	}

	public static SpeakPlayer getInstance() {
		if (instance == null) {
			instance = new SpeakPlayer();
		}
		return instance;
	}

	// Turns the page once the spoken part of the stage passes the last line shown on it.
	public void updateProgress(int percent) {
		Stage currentStage = getStage(stageIndex);
		Line lastLine = getLastNormalLine();
		if (currentStage != null && lastLine != null) {
			if (lastLine.getStageIndex() == currentStage.getStageIndex()) {
				// The spoken text ends with the stage's text, so the last shown line ends as far
				// before the end of the one as of the other.
				int lastLineEnd = currentText.length() - currentStage.getContent().length() + getEndInStage(lastLine);
				// Example: stage content of 100 characters, speech started at offset 40 so
				// currentText has 60, last shown line ends at 70 in the stage; lastLineEnd is 60 -
				// 100 + 70 = 30, so at 50 percent progress is 30 and the page turns.
				int progressInText = (currentText.length() * percent) / 100;
				if (progressInText >= lastLineEnd) {
					SpeakNotifier.getInstance().getReaderModel().nextPage();
				}
			} else if (lastLine.getStageIndex() < currentStage.getStageIndex()) {
				SpeakNotifier.getInstance().getReaderModel().nextPage();
			}
		}
	}

	// Starts speaking from the first normal line of the current page.
	public void startPlayback() {
		// Titles are set first, so the notification shows them even if nothing can be spoken
		// below.
		SpeakNotification.setBookTitle(BookCaseRepository.getBookName(getBookId()));
		SpeakNotification.setChapterTitle(getChapterName());
		state = STATE_PLAYING;
		Line currentLine = getCurrentLine();
		int currentStageIndex = getCurrentStageIndex();
		Stage currentStage = getStage(currentStageIndex);
		// A missing or empty stage ends playback through the notifier rather than speaking
		// nothing.
		if (currentStage == null || TextUtils.isEmpty(currentStage.getContent())) {
			SpeakNotifier.getInstance().notifyStop();
			return;
		}
		String content = currentStage.getContent();
		if (currentLine != null && !TextUtils.isEmpty(currentLine.getContent())) {
			// At the very start of the chapter the chapter name is spoken before the first stage.
			if (currentStage.getStageIndex() == 0 && currentLine.getIndexOfStage() == 0) {
				if (currentStage.getStageIndex() == 0) publishText(getChapterName() + "" + content);
			} else {
				// Starts speech at the first shown line inside its stage; for a line "b c" in the
				// stage "a b c" the position is 2 and "b c" is spoken.
				int localPos = content.indexOf(currentLine.getContent());
				// Position 0 (the line opens the stage) and -1 (its text is not found) both fall
				// through to speaking the whole stage.
				if (localPos > 0 && localPos < content.length()) {
					publishText(content.substring(localPos));
				} else {
					publishText(content);
				}
			}
			// Recorded so that speakNextStage and updateProgress continue from this stage.
			this.stageIndex = currentStageIndex;
		} else {
			// With no normal line on the page, playback falls back to the chapter's first stage.
			this.stageIndex = 0;
			speakCurrentStage();
		}
	}

	@Nullable
	private List<Stage> getStages() {
		ReaderModel readerModel = SpeakNotifier.getInstance().getReaderModel();
		if (readerModel == null || readerModel.getReadingState() == null || readerModel.getReadingState().getChapterDetail() == null)
			return null;
		return readerModel.getReadingState().getChapterDetail().getStages();
	}

	private int getCurrentStageIndex() {
		Line line = getCurrentLine();
		return line != null ? line.getStageIndex() : 0;
	}

	@Nullable
	private Line getCurrentLine() {
		Page currentPage = getCurrentPage();
		if (currentPage != null) {
			for (Line line : currentPage.getLines()) {
				if (Line.Type.NORMAL == line.getType()) {
					return line;
				}
			}
		}
		return null;
	}

	private Line getLastNormalLine() {
		Page currentPage = getCurrentPage();
		if (currentPage != null) {
			for (int i = currentPage.getLines().size() - 1; i >= 0; i--) {
				Line line = currentPage.getLines().get(i);
				if (Line.Type.NORMAL == line.getType()) {
					return line;
				}
			}
		}
		return null;
	}

	// Length of the stage's text up to the end of the given line, the last shown one.
	private int getEndInStage(Line last) {
		int end = 0;
		List<Page> pages = SpeakNotifier.getInstance().getReaderModel().getReadingState().getChapterDetail().getPages();
		for (int i = 0; i <= last.getPageIndex(); i++) {
			// Lines of the stage on every page up to and including the last line's page are
			// summed; since the last line is the final normal line of its page, nothing after it
			// is counted. Example: 30 and 25 characters on one page plus 20 on the next gives 75.
			for (Line line : pages.get(i).getLines()) {
				if (Line.Type.NORMAL == line.getType() && line.getStageIndex() == last.getStageIndex()) {
					end += line.getContent().length();
				}
			}
		}
		return end;
	}

	private Page getCurrentPage() {
		ReaderModel readerModel = SpeakNotifier.getInstance().getReaderModel();
		if (readerModel != null) {
			ChapterDetail chapterDetail = readerModel.getReadingState().getChapterDetail();
			if (chapterDetail != null) {
				List<Page> pages = chapterDetail.getPages();
				int pageIndex = readerModel.getReadingState().getPageIndex();
				// An index past the end of the page list yields null instead of an exception.
				if (pages != null && pages.size() > pageIndex) {
					return pages.get(pageIndex);
				}
			}
		}
		return null;
	}

	private Stage getStage(int index) {
		List<Stage> stages = getStages();
		// Returns null when there are no stages or the index is past the end.
		if (stages == null || stages.size() <= index) return null;
		return stages.get(index);
	}

	@NonNull
	public String getChapterName() {
		ReaderModel readerModel = SpeakNotifier.getInstance().getReaderModel();
		if (readerModel == null || readerModel.getReadingState() == null
				|| readerModel.getReadingState().getChapterDetail() == null) {
			return "";
		} else {
			return readerModel.getReadingState().getChapterDetail().getChaptername();
		}
	}

	public void speakCurrentStage() {
		state = STATE_PLAYING;
		SpeakNotification.setChapterTitle(getChapterName());
		Stage stage = getStage(stageIndex);
		if (stage == null || TextUtils.isEmpty(stage.getContent())) {
			SpeakNotifier.getInstance().notifyStop();
			return;
		}
		// As in startPlayback, the first stage is prefixed with the chapter name.
		if (stage.getStageIndex() == 0)
			publishText(getChapterName() + "" + stage.getContent());
		else
			publishText(stage.getContent());
	}

	public void speakNextStage() {
		List<Stage> stages = getStages();
		// Another stage remains in this chapter, so it is spoken next.
		if (stages != null && stages.size() > stageIndex + 1) {
			stageIndex++;
			speakCurrentStage();
		} else if (stages != null && stages.size() > 0) {
			// Past the last stage the reader model moves to the next chapter; nothing is spoken
			// here, and with no next chapter playback stops.
			if (SpeakNotifier.getInstance().getReaderModel().hasNextChapter()) {
				SpeakNotifier.getInstance().getReaderModel().nextChapter();
			} else {
				SpeakNotifier.getInstance().notifyStop();
			}
		} else {
			SpeakNotifier.getInstance().notifyStop();
		}
	}

	private void publishText(String text) {
		// Stored before the callback runs so that updateProgress measures against the text
		// actually being spoken.
		currentText = text;
		if (callback != null) callback.onTextReady(text);
	}

	@NonNull
	public String getBookId() {
		ReaderModel readerModel = SpeakNotifier.getInstance().getReaderModel();
		if (readerModel == null || readerModel.getReadingState() == null) {
			return "";
		} else {
			return readerModel.getReadingState().getBookId();
		}
	}

	public void setCallback(TextCallback callback) {
		this.callback = callback;
	}

	public void reset() {
		// Returns to the idle state, so the next toggle starts over through startPlayback.
		stageIndex = 0;
		currentText = "";
		state = STATE_IDLE;
	}

	public interface TextCallback {
		void onTextReady(String text);
	}
}
