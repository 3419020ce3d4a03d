/*
 * Static holder for app-wide constants and shared mutable state: server and channel identifiers,
 * storage paths derived once from the external storage root, and lists, maps, flags and ad image
 * resources that any class can read and change in place.
 */
package com.melnelin.snf.mvic.util;

import android.os.Environment;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.bean.SymptomBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:常量定义的位置
 */
public class AppConstant {

    public static final String CP_ID = "C1189";

    public static final String CH_ID = "flogirl";

    public static final String Service_DOMAIN = "https://api.backend.example/";


    /**
     * Evaluated once when the class loads, so the storage root is fixed for the life of the
     * process, and every path below that builds on it inherits that value.
     */
    private static final String SDCARD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "expresscarpooling";

    public static final String PUSHMSG = "pushmsg";


    /**
     * 缓存Json数据的文件夹路径
     */
    public static final String NET_DATA_PATH = SDCARD_PATH + File.separator + "net_cache";

    public static final String IMAGESAVE = SDCARD_PATH + File.separator + "image";

    /**
     * Built straight under the external storage root, not under SDCARD_PATH like the paths beside
     * it.
     */
    public static final String IMAGESAVE2 = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/service";

    /**
     * APK更新文件保存的路径
     */
    public static final String UPDATE_FILE_PATH = SDCARD_PATH + File.separator + "update" + File.separator + "apk";

    /**
     * Static, non-final lists: every caller shares and mutates the same instances, so changes show
     * up everywhere.
     */
    public static List<String> dates = new ArrayList<>();

    public static List<String> datesOfOvulation = new ArrayList<>();

    public static List<SymptomBean> symptomBeans = new ArrayList<>();

    /**
     * An empty string and 0 act as the starting values here.
     */
    public static String logLastDate = "";

    public static int logCycleLenght = 0;

    public static boolean isRecreate = false;

    public static String notSelectDate = "";

    /**
     * Two maps that start empty; nothing here fills them.
     */
    public static Map<String, String> zhToenMap = new HashMap<>();
    public static Map<String, String> enTozhMap = new HashMap<>();

    public static boolean isAdShow = true;

    /**
     * Five mipmap resource ids, so valid indexes run from 0 to 4.
     */
    public static int[] COMICS = {
            R.mipmap.icon_ad_one,
            R.mipmap.icon_ad_two,
            R.mipmap.icon_ad_three,
            R.mipmap.icon_ad_four,
            R.mipmap.icon_ad_five,

    };


    /**
     * Mutable static int starting at 0, shared by every reader in the process.
     */
    public static int ADPOSITION = 0;


}
