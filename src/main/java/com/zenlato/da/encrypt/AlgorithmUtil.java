/*
 * Encrypts a request body in two layers. A fresh AES key encrypts the UTF-8 JSON, and the bundled
 * RSA public key encrypts that AES key. Both results come back as unwrapped Base64 strings, in the
 * order haes then hdata.
 */
package com.zenlato.da.encrypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 请求加密：每次生成新的 AES 密钥，用应用的 RSA 公钥加密该密钥（haes），用该密钥加密 JSON（hdata），均为 Base64
 */
public class AlgorithmUtil {
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkWbv2glJzwnlaF/R7qlxuwKyxvKbh6Ppc/JSFZoI05VUWByhubxjjr/t24D/BEIbfGe9fpUsoLASB1K0UnRzGrV8xf/pdW0OT/InokoW1BHvxPI6bDY6HaT9Ni+J+iZzklX4co/LSDFvXI0CTLfj/PDVojXXBPneGHvF0g38rrwIDAQAB";

    /**
     * Any JCA failure is thrown to the caller; nothing is caught here.
     */
    public static String[] encryptByPublicKey(String json) throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // A new 128-bit key is generated on every call, so no two requests share a key.
        generator.init(128);
        SecretKey aesKey = generator.generateKey();

        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, publicKey);
        String haes = Base64.encodeToString(rsa.doFinal(aesKey.getEncoded()), Base64.NO_WRAP);

        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, aesKey);
        // PKCS5 padding rounds up to the next 16-byte block. A 20-byte JSON gives 32 bytes, which
        // is 44 Base64 characters; a 16-byte JSON also gives 32 bytes.
        String hdata = Base64.encodeToString(aes.doFinal(json.getBytes("UTF-8")), Base64.NO_WRAP);
        return new String[]{haes, hdata};
    }
}
