/*
 * Names PDF files after a car number, ID number and bank ID, and recovers those three values from
 * such a file name. The values live in a JSONObject under fixed keys, together with an optional
 * file path, while the File itself is held in a separate field. packPdfFileName and
 * extractPdfFileName are inverses. toString returns the packed name, so an instance prints as its
 * own file name.
 */
package com.torvovo.etaggo.ui.data;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONObject;

public class PdfFileInfo {
    public static final String PDF_FILE_EXTENSION = ".pdf";
    public static final String DELIMITER = "_";

    private static final String JSON_KEY_CAR_NO = "car_no";
    private static final String JSON_KEY_ID_NO = "id_no";
    private static final String JSON_KEY_BANK_ID = "bank_info";
    private static final String JSON_KEY_FILE_PATH = "file_path";

    private File m_file = null;
    /**
     * Backing store for the getters; a key that was never set reads back as an empty string
     * through optString.
     */
    private JSONObject m_joData = new JSONObject();

    public PdfFileInfo(String carNoStr, String idNoStr, String bankID){
        setData(JSON_KEY_CAR_NO, carNoStr);
        setData(JSON_KEY_ID_NO, idNoStr);
        setData(JSON_KEY_BANK_ID, bankID);
    }

    /**
     * Joins the three parts with "_", Base64-encodes the UTF-8 bytes without line breaks, replaces
     * '/' with '_' and appends ".pdf". For "A", "B", "C", "A_B_C" becomes "QV9CX0M=.pdf". extractPdfFileName
     * reverses this.
     */
    public static String packPdfFileName(String carNoStr, String idNoStr, String bankID){
        String strPdfName = String.format(Locale.getDefault(), "%s%s%s%s%s",
                carNoStr, DELIMITER, idNoStr, DELIMITER, bankID);
        try {
            byte[] bPdfFileName = strPdfName.getBytes("UTF-8");
            strPdfName = Base64.encodeToString(bPdfFileName, Base64.NO_WRAP).replace('/', '_');
        } catch (Exception e){
            e.printStackTrace();
        }
        return String.format(Locale.getDefault(), "%s%s", strPdfName, PDF_FILE_EXTENSION);
    }


    public static PdfFileInfo extractPdfFileName(File pdfFile){
        // A null or nonexistent file returns null before any name parsing.
        if(pdfFile == null || !pdfFile.exists()){
            return null;
        }
        String strFileName = pdfFile.getName();
        // indexOf finds the first ".pdf", so only the text before it is decoded and anything after
        // it is ignored.
        int iExtensionIndex = strFileName.indexOf(PdfFileInfo.PDF_FILE_EXTENSION);
        if(iExtensionIndex < 0){
            return null;
        }

        strFileName = strFileName.substring(0, iExtensionIndex);
        byte[] bPdfFileName;
        try {
            // Each '_' is turned back into '/' before decoding, and a name that is not valid
            // Base64 returns null.
            bPdfFileName = Base64.decode(strFileName.replace('_', '/'), Base64.NO_WRAP);
        } catch (IllegalArgumentException e){
            return null;
        }
        if(bPdfFileName == null){
            return null;
        }

        strFileName = null;
        try {
            strFileName = new String(bPdfFileName, "UTF-8");
        } catch (Exception e){
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(strFileName)){
            return null;
        }

        // StringTokenizer drops empty tokens, so the decoded name must split into exactly three
        // non-empty parts. A decoded "A__C" gives two tokens and returns null, and a part that
        // itself contains '_' gives too many.
        StringTokenizer st = new StringTokenizer(strFileName, DELIMITER);
        if(st.countTokens() != 3){
            return null;
        }

        String strCarNo = st.nextToken();
        String strIDNo = st.nextToken();
        String strBankID = st.nextToken();
        // The stored path is the file's absolute path, and the File is kept for getFile.
        PdfFileInfo fileInfo = new PdfFileInfo(strCarNo, strIDNo, strBankID);
        fileInfo.setFilePath(pdfFile.getAbsolutePath());
        fileInfo.setFile(pdfFile);

        return fileInfo;
    }

    public void setFilePath(String inStrPath){
        setData(JSON_KEY_FILE_PATH, inStrPath);
    }

    public String getCarNo() {
        return m_joData.optString(JSON_KEY_CAR_NO);
    }

    public String getIDNo() {
        return m_joData.optString(JSON_KEY_ID_NO);
    }

    public String getBankID() {
        return m_joData.optString(JSON_KEY_BANK_ID);
    }

    public String getFilePath() {
        return m_joData.optString(JSON_KEY_FILE_PATH);
    }


    /**
     * JSON errors are only logged, so a failed put leaves that key unset and its getter returns an
     * empty string.
     */
    private void setData(String inKey, Object inValue){
        try {
            m_joData.put(inKey, inValue);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilt from the stored values on each call; it is the bare file name, without a path.
     */
    @Override
    public String toString() {
        return packPdfFileName(getCarNo(), getIDNo(), getBankID());
    }
    public File getFile() {
        return m_file;
    }

    public void setFile(File m_file) {
        this.m_file = m_file;
    }
}
