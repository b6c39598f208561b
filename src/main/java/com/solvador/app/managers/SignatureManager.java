/*
 * Builds a request signature: reflection collects the non-null String fields declared on the
 * request's own class into a name-to-value table. The names are sorted and joined as lowercase
 * key=value pairs with no separator. The result is wrapped on both ends with _signPrivateKey and
 * hashed with MD5Encoder. Any exception is logged and yields an empty string.
 */
package com.solvador.app.managers;

import android.util.Log;

import com.solvador.app.net.model.base.RequestBase;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.MD5Encoder;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

/**
 * 签名工具类
 */
public class SignatureManager {

    private static String _signPrivateKey = "SIGN_PRIVATE_KEY_PLACEHOLDER";

    /**
     * 生成请求签名
     *
     * @param someParams 请求实体类
     * @return 签名后的加密字符串
     */
    public static <T extends RequestBase> String generateSign(T someParams) {
        Log.i("SignatureManager", "start to verifySign!");
        String mSign = "";
        try {
            // 将对象反射成Dictionary
            Dictionary<String, String> signParams = generateParamDict(someParams);
            List<String> keysList = Collections.list(signParams.keys());
            //ASCII码值排序
            Collections.sort(keysList);
            //遍历加入到createstr中
            String createStr = "";
            for (String key : keysList) {  // 小字小写key=value
                // For example, fields token="AB" and mobile="13" give the keys mobile and token,
                // producing "mobile=13token=ab".
                createStr = createStr + String.format("%s=%s", key.toLowerCase(), signParams.get(key).toLowerCase());
                LogUtils.d(createStr);
            }
            // 签名文字用签名私钥头尾包装
            String someParamsString = _signPrivateKey + createStr + _signPrivateKey;
            // 签名后的MD5加密字符串
            mSign = MD5Encoder.encode(someParamsString);
        } catch (Exception e) {
            Log.e("SignatureManager", "" + e.getMessage());
        }
        return mSign;
    }

    // 反射请求实体到Dictionary数据中
    private static <T> Dictionary<String, String> generateParamDict(T someParams)
            throws IllegalArgumentException, IllegalAccessException {
        Dictionary<String, String> retDict = new Hashtable<String, String>();

        // getDeclaredFields returns only the fields declared on the runtime class itself, so
        // fields inherited from RequestBase or any other superclass are not signed.
        Field[] fs = someParams.getClass().getDeclaredFields();
        for (Field field : fs) {
            // Only fields whose declared type is exactly String count, static ones included; null
            // values are skipped.
            if (field.getType().equals(String.class)) {
                field.setAccessible(true);
                Object value = field.get(someParams);
                if (value != null) {
                    retDict.put(field.getName(), value.toString());
                }
            }
        }
        return retDict;
    }
}
