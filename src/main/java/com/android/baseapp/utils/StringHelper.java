/*
 * Converts Chinese text to pinyin with pinyin4j. getHeadChar returns the uppercase initial of the
 * first character. getPinYinHeadChar does the same for every character. getPingYin spells each Han
 * character in full, lowercase and without tones. Non-Chinese characters pass through unchanged.
 */
package com.android.baseapp.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringHelper {
    /**
    * 返回中文的首字母
    * @param str
    * @return
    */
    public static String getHeadChar(String str) {
	    String convert = "";
	    // The input must be non-empty; charAt(0) throws on an empty string.
	    char word = str.charAt(0);
	    String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
	    if (pinyinArray != null) {
	        // For a character with several readings, only the first reading is used.
	        convert += pinyinArray[0].charAt(0);
	    } else {
	        convert += word;
	    }
	    return convert.toUpperCase();
    }

    public static String getPinYinHeadChar(String str) {
        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                // Example: "中a" gives 'z' from zhong, then 'a' copied as is, so the result is
                // "ZA".
                convert += pinyinArray[0].charAt(0);
            } else {
                convert += word;
            }
        }
        return convert.toUpperCase();
    }
    
    
    
    /**
     * 获取某个字符串的汉字拼音
     * @param src
     * @return
     */
    public static String getPingYin(String src) {
        char[] t1 = null;
        t1 = src.toCharArray();
        String[] t2 = new String[t1.length];
        HanyuPinyinOutputFormat t3 = new HanyuPinyinOutputFormat();
        t3.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        t3.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 becomes lv.
        t3.setVCharType(HanyuPinyinVCharType.WITH_V);
        String t4 = "";
        int t0 = t1.length;
        try {
            for (int i = 0; i < t0; i++) {
                // Only characters in U+4E00 to U+9FA5 are converted; for example "中a1" becomes
                // "zhonga1".
                if (Character.toString(t1[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // 判断是否为汉字字符
                    t2 = PinyinHelper.toHanyuPinyinStringArray(t1[i], t3);
                    t4 += t2[0];
                } else
                    t4 += java.lang.Character.toString(t1[i]);
            }
            return t4;
        } catch (BadHanyuPinyinOutputFormatCombination e1) {
            e1.printStackTrace();
        }
        // If the format throws, the pinyin built before the failure is returned.
        return t4;
    }
}
