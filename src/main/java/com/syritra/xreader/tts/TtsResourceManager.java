/*
 * Copies the Baidu offline model files from the app's assets into a directory on external storage
 * and keeps their full paths for the synthesizer. prepare must run first; before it does, the
 * three getters return null. Files that already exist are kept and not copied again, so a complete
 * copy is made only once per device.
 */
package com.syritra.xreader.tts;

import android.os.Environment;

import com.telrenex.xlib.util.BaseApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <Pre>
 * 语音合成资源文件处理工具类
 * </Pre>
 */
public class TtsResourceManager {

    private static final String DIR_NAME = "baiduTTS";

    private static final String FEMALE_SPEECH_FILE = "bd_etts_speech_female.dat";

    private static final String MALE_SPEECH_FILE = "bd_etts_speech_male.dat";

    private static final String TEXT_FILE = "bd_etts_text.dat";

    // TTS 文件目录
    private String baseDir;
    private String femaleSpeechPath;
    private String maleSpeechPath;
    private String textPath;

    public String getFemaleSpeechPath() {
        return femaleSpeechPath;
    }

    public String getMaleSpeechPath() {
        return maleSpeechPath;
    }

    public String getTextPath() {
        return textPath;
    }


    public void prepare() {
        // The base directory is computed once per instance; a repeated prepare reuses it.
        if (baseDir == null) {
            baseDir = Environment.getExternalStorageDirectory().toString() + "/" + DIR_NAME;
        }

        /**
         * make sure the directory exists on the sd card.
         */
        ensureDir(baseDir);

        // Each path is the base directory, a slash, and the asset name, which is the same name
        // used to open the asset.
        femaleSpeechPath = baseDir + "/" + FEMALE_SPEECH_FILE;
        maleSpeechPath = baseDir + "/" + MALE_SPEECH_FILE;
        textPath = baseDir + "/" + TEXT_FILE;

        /**
         * copy the file from the assets directory to the sd card.
         */
        copyAsset(false, FEMALE_SPEECH_FILE, femaleSpeechPath);
        // false means no overwrite: each file is copied only when it is absent.
        copyAsset(false, MALE_SPEECH_FILE, maleSpeechPath);
        copyAsset(false, TEXT_FILE, textPath);
    }

    /**
     * create a directory with the specified path
     *
     * @param path
     */
    private void ensureDir(String path) {
        File tts = new File(path);
        if (!tts.exists()) {
            // mkdirs also creates any missing parent directories.
            tts.mkdirs();
        }
    }

    /**
     * 将assets中的资源文件拷贝到SD卡中
     *
     * @param isCover 是否覆盖已存在的目标文件
     * @param source
     * @param dest
     */
    private void copyAsset(boolean isCover, String source, String dest) {
        File file = new File(dest);
        boolean exists = file.exists();
        // The condition reduces to isCover || !exists. With isCover false and the file present,
        // nothing is copied; with the file absent, it is copied.
        if (isCover || (!isCover && !exists)) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = BaseApp.context.getResources().getAssets().open(source);
                fos = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at the end of the stream, which ends the loop; a read of 0 bytes
                // writes nothing and the loop continues.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                // FileNotFoundException extends IOException, so it is caught here first and the
                // delete in the next handler does not run for it.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy would pass the exists check above on the next prepare.
                file.delete();
            } finally {
                // Each stream is closed in its own try, so a failure closing the output does not
                // stop the input from being closed.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
