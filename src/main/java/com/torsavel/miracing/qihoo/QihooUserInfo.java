/*
 * Holds a user profile of id, name, avatar and optional sex, area and nick, built from JSON by two
 * static parsers that return null instead of throwing. parseJson takes a raw string whose profile
 * may be wrapped under a status and data pair or may sit at the root. parseUserInfo takes an
 * already parsed object and never reads an id. isValid tells the two results apart, because it
 * passes only when an id was set.
 */
package com.torsavel.miracing.qihoo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooUserInfo {
    private String id;
    private String name;
    private String avatar;

    private String sex;
    private String area;
    private String nick;


    public static QihooUserInfo parseJson(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject dataObject = new JSONObject(data);
            // With a null default, optString yields null rather than an empty string when status
            // is absent.
            String status = dataObject.optString("status", null);
            JSONObject statusData = dataObject.optJSONObject("data");
            // Wrapped response uses its "data" object; otherwise the root holds the user fields
            JSONObject userJson = dataObject;
            // Examples: {"status":"ok","data":{...}} is read from data.
            // {"status":"fail","data":{...}} also picks data but fails the ok check below and
            // returns null. A root with no status, or a status but no data object, is treated as
            // ok and read from the root.
            if (!TextUtils.isEmpty(status) && statusData != null) {
                userJson = statusData;
            } else {
                status = "ok";
            }
            if (status != null && status.equals("ok")) {
                // id, name and avatar are required. getString throws JSONException when any of
                // them is missing, and the catch below turns the whole result into null.
                String id = userJson.getString("id");
                String name = userJson.getString("name");
                String avatar = userJson.getString("avatar");
                QihooUserInfo info = new QihooUserInfo();
                info.setId(id);
                info.setName(name);
                info.setAvatar(avatar);
                // Optional fields are set only when present, so absent ones stay null.
                if (userJson.has("sex")) {
                    String sex = userJson.getString("sex");
                    info.setSex(sex);
                }

                if (userJson.has("area")) {
                    String area = userJson.getString("area");
                    info.setArea(area);
                }

                if (userJson.has("nick")) {
                    String nick = userJson.getString("nick");
                    info.setNick(nick);
                }

                return info;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static QihooUserInfo parseUserInfo(JSONObject userJson) {
        if (userJson != null) {
            try {
                // No id is read here, so a profile built by this method fails isValid. A missing
                // name or avatar, or any other exception, yields null.
                String name = userJson.getString("name");
                String avatar = userJson.getString("avatar");
                QihooUserInfo info = new QihooUserInfo();
                info.setName(name);
                info.setAvatar(avatar);

                if (userJson.has("sex")) {
                    String sex = userJson.getString("sex");
                    info.setSex(sex);
                }

                if (userJson.has("area")) {
                    String area = userJson.getString("area");
                    info.setArea(area);
                }

                if (userJson.has("nick")) {
                    String nick = userJson.getString("nick");
                    info.setNick(nick);
                }
                return info;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * True for any non-empty id, so both null and "" count as invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

}
