// Stand-in for the Fino SDK's AES helper: AES/CBC/PKCS5Padding with the key's UTF-8 bytes (16, 24 or 32) as key;
// output is Base64(random 16-byte IV + cipher text). On any failure it logs and returns "".
package com.finopaytech.finosdk.encryption;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES_BC {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final AES_BC INSTANCE = new AES_BC();

    public static AES_BC getInstance() {
        return INSTANCE;
    }

    public String encryptEncode(String text, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] output = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, output, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(output, Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("AES_BC", "encrypt failed", e);
            return "";
        }
    }

    public String decryptDecode(String text, String key) {
        try {
            byte[] input = Base64.decode(text, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(input, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("AES_BC", "decrypt failed", e);
            return "";
        }
    }

    private static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
