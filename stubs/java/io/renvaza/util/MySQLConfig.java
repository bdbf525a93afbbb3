// Replacement of the framework's MySQLConfig (not available): the log database settings, from JSON.
package io.renvaza.util;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class MySQLConfig {
    @SerializedName("host")
    private String mHost = "localhost";
    @SerializedName("port")
    private int mPort = 3306;
    @SerializedName("user")
    private String mUser;
    @SerializedName("password")
    private String mPassword;
    @SerializedName("database")
    private String mDatabase;

    public static MySQLConfig parseJSON(String json) {
        return new Gson().fromJson(json, MySQLConfig.class);
    }

    public String getHost() {
        return mHost;
    }

    String getUrl() {
        return "jdbc:mariadb://" + mHost + ":" + mPort + "/" + mDatabase;
    }

    String getUser() {
        return mUser;
    }

    String getPassword() {
        return mPassword;
    }
}
