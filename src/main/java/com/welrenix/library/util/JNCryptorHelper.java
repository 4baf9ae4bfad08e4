/*
 * Converts between UTF-8 text and one-line Base64 ciphertext with AES256JNCryptor and the shared
 * password constant. encryptData and decryptData are exact inverses: each builds its own cryptor,
 * so calls share no state.
 */
package com.welrenix.library.util;

import android.util.Base64;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;

import java.io.UnsupportedEncodingException;

/**
 * 请求体和应答 ResultResponse 的加解密：RNCryptor v3 格式（AES-256-CBC + HMAC-SHA256，密钥由口令经
 * PBKDF2 导出），密文以 Base64 文本传输（不换行）。
 */
public class JNCryptorHelper {
    /** 加密口令，服务器须使用同一口令 */
    public static final String CRYPTOR_PASSWORD = "welrenix-doctor-body-key";

    private static final String CHARSET = "UTF-8";

    /**
     * UTF-8 明文 → 加密 → Base64 文本
     */
    public static String encryptData(String plainText) throws CryptorException, UnsupportedEncodingException {
        JNCryptor cryptor = new AES256JNCryptor();
        // RNCryptor output carries fresh random salts and IV, so encrypting the same text twice
        // gives different ciphertext. A null plainText throws NullPointerException at getBytes.
        byte[] cipher = cryptor.encryptData(plainText.getBytes(CHARSET), CRYPTOR_PASSWORD.toCharArray());
        return Base64.encodeToString(cipher, Base64.NO_WRAP);
    }

    /**
     * Base64 文本 → 解密 → UTF-8 明文。不是合法的 Base64 时抛出 IllegalArgumentException，
     * 校验失败时抛出 CryptorException。
     */
    public static String decryptData(String cipherText) throws CryptorException, UnsupportedEncodingException {
        JNCryptor cryptor = new AES256JNCryptor();
        // Ciphertext made with another password, or altered on the way, fails the HMAC check and
        // throws CryptorException before any text is returned.
        byte[] plain = cryptor.decryptData(Base64.decode(cipherText, Base64.NO_WRAP), CRYPTOR_PASSWORD.toCharArray());
        return new String(plain, CHARSET);
    }
}
