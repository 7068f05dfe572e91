/*
 * Resolves a media or push host name to an IP address, a default port and an optional port list.
 * It answers from a static map seeded with built-in addresses and refreshed from a cached JSON
 * file. updateImageHostNDSFile downloads that file in the background when it is missing or more
 * than a day old. getIpByHost rereads the file on every call, merges its entries into the shared
 * map, then answers with built-in fallbacks. Merged entries stay in the map for the life of the
 * process.
 */
package com.zalvonix.commons.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalvonix.commons.BaseApplication;
import com.zalvonix.commons.tools.Logger;
import com.zalvonix.commons.task.HttpJSONData;
import com.zalvonix.commons.task.HttpRequestTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DNSUtil {

    private final static String HEAD0 = "head0.mediahost.example";
    private final static String HEAD1 = "head1.mediahost.example";
    private final static String AVATAR1 = "avatar1.mediahost.example";
    private final static String AVATAR0 = "avatar0.mediahost.example";
    private final static String IMG1 = "img1.mediahost.example";
    private final static String IMG2 = "img2.mediahost.example";
    private final static String IMG3 = "img3.mediahost.example";
    private final static String IMG4 = "img4.mediahost.example";
    private final static String RECIPE0 = "recipe0.mediahost.example";
    private final static String RECIPE1 = "recipe1.mediahost.example";
    private final static String PAI0 = "pai0.mediahost.example";
    private final static String PAI1 = "pai1.mediahost.example";
    private final static String PUSH = "push.apphost.example";
    /**
     * Fallback address for any host that has no entry in the map.
     */
    private final static String IP = "203.0.113.10";
    private final static String PUSH_IP = "203.0.113.20";
    private final static String DNSFILE = "dnsfile";
    private final static int PORT = 80;
    private final static int PUSH_PORT = 5222;
    private final static int PUSH_PORT0 = 5222;//默认
    private final static int PUSH_PORT1 = 5224;
    private final static int PUSH_PORT2 = 5226;
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000; a file older than this is fetched
     * again.
     */
    private final static int DIFF = 24 * 60 * 60 * 1000;
    /**
     * Keyed three ways: a bare host maps to its IP, host:port to a port string, and host:portlist
     * to a JSON array string; only bare hosts are seeded below.
     */
    @NonNull
    private static HashMap<String, String> MAP = new HashMap<>();

    static {
        MAP.put(IMG1, IP);
        MAP.put(IMG2, IP);
        MAP.put(IMG3, IP);
        MAP.put(IMG4, IP);
        MAP.put(RECIPE0, IP);
        MAP.put(RECIPE1, IP);
        MAP.put(PAI0, IP);
        MAP.put(PAI1, IP);
        MAP.put(HEAD0, IP);
        MAP.put(HEAD1, IP);
        MAP.put(AVATAR1, IP);
        MAP.put(AVATAR0, IP);
        MAP.put(PUSH, PUSH_IP);
    }

    private DNSUtil() {
    }

    @NonNull
    public static HostConfig getIpByHost(@NonNull String host) {
        HostConfig hc = new HostConfig();
        hc.ip = "";
        hc.defaultPort = PORT;
        long l = (long) System.currentTimeMillis();
        try {
            String jsonString = readDNSFile();
            // readDNSFile returns null when the file is missing, and isEmpty treats that as no
            // data, leaving the map unchanged.
            if (!TextUtils.isEmpty(jsonString)) {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each entry needs host, ip, port and portlist; a missing key throws
                    // JSONException, which skips the remaining entries but keeps those already
                    // merged.
                    String host1 = jsonObject.getString("host");
                    String ip1 = jsonObject.getString("ip");
                    String port = jsonObject.getString("port");
                    JSONArray portlist = jsonObject.getJSONArray("portlist");
                    String portHost = host1 + ":port";
                    String portListHost = host1 + ":portlist";
                    // Later entries and later calls overwrite earlier values for the same key.
                    MAP.put(host1, ip1);
                    MAP.put(portHost, port);
                    MAP.put(portListHost, portlist.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long l1 = (long) System.currentTimeMillis();
        Logger.logChunked("getIpByHost 时间间隔 diff = " + (l1 - l));
        // default ip
        if (MAP.containsKey(host)) {
            hc.ip = MAP.get(host);
        } else if (host.equals(PUSH)) {
            hc.ip = PUSH_IP;
        } else {
            hc.ip = IP;

        }
        // default port
        String portHost = host + ":port";
        if (MAP.containsKey(portHost)) {
            // A port string that is not an integer makes parseInt throw NumberFormatException,
            // which this method does not catch.
            hc.defaultPort = Integer.parseInt(MAP.get(portHost));
        } else if (host.equals(PUSH)) {
            hc.defaultPort = PUSH_PORT0;
        } else {
            hc.defaultPort = PORT;
        }
        // ports (for push)
        String portListHost = host + ":portlist";
        // Example: a file entry for push.apphost.example with port "5224" and portlist [5224,5226]
        // yields defaultPort 5224 and ports [5224, 5226]. With no file entry, the push host gets
        // 5222 and ports [5222, 5224, 5226]. Other hosts keep an empty list.
        if (MAP.containsKey(portListHost)) {
            try {
                JSONArray jsonArray = new JSONArray(MAP.get(portListHost));
                for (int i = 0; i < jsonArray.length(); i++) {
                    int port = jsonArray.getInt(i);
                    hc.ports.add(port);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (host.equals(PUSH)) {
            hc.ports.add(PUSH_PORT0);
            hc.ports.add(PUSH_PORT1);
            hc.ports.add(PUSH_PORT2);
        }
        return hc;
    }

    /**
     * Returns the file contents as a string, or null when the file does not exist.
     */
    private static String readDNSFile() {
        String streamToString = null;
        try {
            streamToString = Utility.streamToString(BaseApplication.getInstance().openFileInput(DNSFILE));
        } catch (FileNotFoundException e) {
        }

        return streamToString;
    }

    public static void updateImageHostNDSFile(String url) {
        // 文件是否存在 或者文件是否超过一天了
        File file = new File(BaseApplication.getInstance().getFilesDir(), DNSFILE);
        // Each save after a download updates lastModified, so the one-day age check restarts from
        // the last successful write.
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > DIFF) {
            // 下载文件
            TaskUtil.startTask(null, null, new HttpRequestTask()
                    .setHttpRequestListener(new HttpRequestTask.NoOpTaskListener() {
                        @Override
                        public void success(@NonNull HttpJSONData data) {
                            // Only a 200 status with a list string is saved; otherwise the old
                            // file stays, and later calls retry while it is missing or stale.
                            if (data.getStatus() == 200) {
                                JSONObject jsonObject = data.getResult();
                                try {
                                    String list = jsonObject.getString("list");
                                    writeDNSFile(list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }), url);
        }
    }

    /**
     * Replaces the whole file in private mode; getIpByHost reads the new contents on its next
     * call.
     */
    private static void writeDNSFile(String list) {
        try {
            Utility.stringToStream(list, BaseApplication.getInstance().openFileOutput(DNSFILE, Context.MODE_PRIVATE));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lookup result; ports starts empty and is filled only from a portlist entry or the push
     * defaults.
     */
    public static class HostConfig {

        public String ip;
        public int defaultPort;

        @NonNull
        public List<Integer> ports = new ArrayList<>();
    }
}
