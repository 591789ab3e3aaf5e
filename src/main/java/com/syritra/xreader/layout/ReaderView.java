/*
 * Custom view that shows book pages and turns them by drag, tap or a direct call. A
 * ReaderPresenter supplies the ReaderModel and the PageAnimation renderer, and page availability,
 * error taps and purchases go through the model or presenter. Touch handling sets a direction and
 * a cancel flag, then starts the renderer's animation on a Scroller. computeScroll feeds the
 * Scroller's position back as the touch point until the end is reached, and onDraw switches
 * between moving and static drawing on isScrolling. The view also owns a BuyPopup, created on
 * first use.
 */
package com.syritra.xreader.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.syritra.xreader.pageturn.PageAnimation;
import com.syritra.xreader.presenter.ReaderPresenter;
import com.syritra.xreader.render.LayoutMetrics;
import com.syritra.xreader.view.ReaderModel;
import com.telrenex.xlib.model.LoginEvent;
import com.telrenex.xlib.readermodel.ChapterDetail;
import com.telrenex.xlib.readermodel.PageInfo;

import org.greenrobot.eventbus.EventBus;

public class ReaderView extends View {
	private PageAnimation pageRenderer;
	private Scroller scroller;
	private ReaderModel readerModel;
	private CenterTapListener touchListener;
	private BuyPopup buyPopup;

	private int screenWidth = 0, screenHeight = 0;
	/**
	 * Per-gesture state, reset on each ACTION_DOWN and by turnPage.
	 */
	private Boolean moved = false, turnForward = false, cancelled = false, pageUnavailable = false;
	private int downX = 0, downY = 0, lastX = 0, lastY = 0;
	private ReaderPresenter presenter;
	boolean isScrolling;

	/**
	 * While set, every touch is consumed and ignored.
	 */
	private boolean speaking;

	public void setSpeaking(boolean speaking) {
		this.speaking = speaking;
	}

	public ReaderView(Context context) {
		super(context);
		initReader();
	}

	public ReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initReader();
	}

	public ReaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initReader();
	}

	public void initReader() {
		presenter = new ReaderPresenter(this);
		readerModel = presenter.getReaderModel();
		scroller = new Scroller(getContext(), new LinearInterpolator());

		// Screen size is read once here and used for all later tap regions.
		screenWidth = LayoutMetrics.getInstance().getScreenWidth();
		screenHeight = LayoutMetrics.getInstance().getScreenHeight();

		pageRenderer = presenter.getRenderer();
	}

	public ReaderModel getReaderModel() {
		return readerModel;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		if (speaking) {
			return true;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();
		pageRenderer.setTouchPoint(x, y);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
			lastX = 0;
			lastY = 0;
			moved = false;
			pageUnavailable = false;
			turnForward = false;
			isScrolling = false;
			pageRenderer.setStartPoint(downX, downY);
			// A new touch ends any running turn animation at its final position before the next
			// gesture starts.
			stopScroll();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Once movement passes the touch slop, moved stays true for the rest of the gesture.
			if (!moved) {
				moved = Math.abs(downX - x) > slop || Math.abs(downY - y) > slop;
			}

			if (moved) {
				moved = true;
				// lastX and lastY of 0 mark the first move past the slop, which fixes the
				// direction. For example, down at x=600 and a move to x=550 give -50, so the turn
				// is forward. If no page exists in that direction, the method returns before lastX
				// is set, so the next move tries again.
				if ((lastX == 0) && (lastY == 0)) {
					turnForward = (x - downX) > 0 ? false : true;

					cancelled = false;
					if (!tryTurnPage()) {
						return true;
					}
				} else {
					// Dragging back against the turn direction cancels the turn
					if ((turnForward && ((x - lastX) > 0)) || ((!turnForward && ((x - lastX) < 0)))) {
						setCancel(true);
					} else {
						setCancel(false);
					}
				}
				lastX = x;
				lastY = y;

				isScrolling = true;
				postInvalidate();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!moved) {
				cancelled = false;

				// A tap with no drag is checked in order against the login, retry and buy targets,
				// but only while the model reports the matching error type. Then comes the central
				// area: on a 1080x1920 screen, x from 217 to 863 and y from 641 to 1279. Anything
				// else turns the page by which half the finger lifted in.
				if (readerModel.getErrType() == PageInfo.ErrType.login && LayoutMetrics.getInstance().getLoginButtonRect().contains(downX, downY)) {
					EventBus.getDefault().post(new LoginEvent());
					return true;
				} else if (readerModel.getErrType() == PageInfo.ErrType.net && LayoutMetrics.getInstance().getRetryImageRect().contains(downX, downY)) {
					readerModel.retry();
					return true;
				} else if (readerModel.getErrType() == PageInfo.ErrType.buy && LayoutMetrics.getInstance().getBuyButtonRect().contains(downX, downY)) {
					readerModel.buy();
					return true;
				} else if ((downX > screenWidth / 5 && downX < (screenWidth * 4 / 5)) && (downY > screenHeight / 3 && downY < (screenHeight * 2 / 3))) {
					// A tap in the central area goes to the touch listener
					if (touchListener != null) {
						touchListener.onCenterTap();
					}
					return true;
				}

				if (x < (screenWidth / 2)) {
					turnForward = false;
				} else {
					turnForward = true;
				}

				if (!tryTurnPage()) {
					return true;
				}
			}

			// A drag that ended moving against its direction is rolled back in the model, while
			// the animation still runs.
			if (cancelled) {
				readerModel.cancelTurn();
			}

			// No animation starts when the chosen direction had no page.
			if (!pageUnavailable) {
				isScrolling = true;
				pageRenderer.startAnim(scroller);
				postInvalidate();
			}
		}

		return true;
	}

	private void setCancel(boolean cancel) {
		pageRenderer.setCancel(cancel);
		cancelled = cancel;
	}

	private boolean tryTurnPage() {
		if (turnForward) {
			if (!readerModel.hasNextPage()) {
				pageUnavailable = true;
				return false;
			}
			pageRenderer.setDirection(PageAnimation.PageDirection.next);
		} else {
			if (!readerModel.hasPrePage()) {
				pageUnavailable = true;
				return false;
			}
			pageRenderer.setDirection(PageAnimation.PageDirection.pre);
		}
		pageUnavailable = false;
		return true;
	}

	/**
	 * Programmatic turn without a touch. Any running animation is ended and the cancel flag
	 * cleared before the direction is checked.
	 */
	public void turnPage(boolean forward) {
		turnForward = forward;
		moved = false;
		pageUnavailable = false;
		isScrolling = false;

		setCancel(false);
		stopScroll();
		// The turn starts from a flat page, as a turn that no touch has moved yet.
		pageRenderer.setStartPoint(0, 0);
		pageRenderer.setTouchPoint(0, 0);

		if (tryTurnPage()) {
			isScrolling = true;
			pageRenderer.startAnim(scroller);
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isScrolling) {
			pageRenderer.drawMove(canvas);
		} else {
			pageRenderer.drawStatic(canvas);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame feeds the Scroller's position to the renderer as the touch point. Reaching
		// the final point clears isScrolling, so the next onDraw draws the static page.
		if (scroller.computeScrollOffset()) {
			float x = scroller.getCurrX();
			float y = scroller.getCurrY();
			pageRenderer.setTouchPoint(x, y);
			if ((scroller.getFinalX() == x) && (scroller.getFinalY() == y)) {
				isScrolling = false;
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * Jumps the renderer to the animation's end point rather than leaving it mid-turn.
	 */
	public void stopScroll() {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			int x = scroller.getFinalX();
			int y = scroller.getFinalY();
			pageRenderer.setTouchPoint(x, y);
			postInvalidate();
		}
	}

	/**
	 * The renderer is rebuilt by the presenter and must be fetched again, or this view keeps
	 * drawing with the old one.
	 */
	public void reloadPages() {
		presenter.initRenderer();
		pageRenderer = presenter.getRenderer();
	}

	/**
	 * The popup is created once and reused, and its listener is replaced on every call so the
	 * purchase uses this call's chapter. totalPrice is passed as null, so the display mode comes
	 * from the chapter alone.
	 */
	public void showBuyPopup(final String bookId, final ChapterDetail chapter) {
		if (buyPopup == null) {
			buyPopup = new BuyPopup(getContext());
		}

		buyPopup.setBuyListener(new BuyPopup.BuyListener() {
			@Override
			public void onBuyConfirmed() {
				buyPopup.dismiss();
				presenter.purchase(chapter.getChapterid());
			}

			@Override
			public void onBuyCancelled() {
			}
		});
		buyPopup.bind(bookId, chapter, null);

		if (!buyPopup.isShowing()) {
			buyPopup.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * The balance reload is asynchronous, so it updates the popup text after the popup is
	 * dismissed.
	 */
	public void dismissBuyPopup() {
		if (buyPopup != null) {
			buyPopup.loadBalance();
			buyPopup.dismiss();
		}
	}

	public interface CenterTapListener {
		void onCenterTap();
	}

	public void setTouchListener(CenterTapListener listener) {
		this.touchListener = listener;
	}
}
