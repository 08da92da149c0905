// Stand-in for the JPush SDK (cn.jpush.android.api), written for this project.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/** 推送服务：不联网；记下别名和标签（getAlias()/getTags() 可读），在主线程回调 0（成功）。注册 ID 本地生成并保存 */
public class JPushInterface {
    private static String alias;
    private static Set<String> tags;

    /**
     * Only makes sure a registration ID is stored; JPush's init also starts its push service.
     */
    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static void setAliasAndTags(Context context, final String alias, Set<String> tags,
                                       final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        final Set<String> kept = tags == null ? null : new LinkedHashSet<>(tags);
        JPushInterface.tags = kept;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, kept);
                }
            });
        }
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            // JPush gets this ID from its server after registering; here the first call makes one
            // at once.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** 最近一次设置的别名；未设置为 null */
    public static String getAlias() {
        return alias;
    }

    /** 最近一次设置的标签；未设置为 null */
    public static Set<String> getTags() {
        return tags;
    }
}
