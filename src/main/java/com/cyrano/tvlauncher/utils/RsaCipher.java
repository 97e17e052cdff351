/*
 * Encrypts and decrypts strings with an RSA public key supplied as Base64 X.509 data, using PKCS#1
 * v1.5 padding. Input longer than one RSA block is split into chunks, each chunk goes through
 * doFinal on its own, and the outputs are concatenated. Ciphertext is carried as Base64 text.
 */
package com.cyrano.tvlauncher.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Both block sizes fit a 1024-bit key: 1024/8 = 128 bytes per cipher block, and removing 11 bytes
 * of padding leaves 117 bytes of plaintext per block.
 */
public class RsaCipher {
	//MAX_ENCRYPT_BLOCK = (keysize/8)-11
	private static final int MAX_ENCRYPT_BLOCK = 117;
	
	//MAX_DECRYPT_BLOCK = keysize/8
	private static final int MAX_DECRYPT_BLOCK = 128;
	
	/**
	 * 利用rsa公钥加密的实现。
	 * 
	 * @param source  - 要加密的明文
	 * @param publicKey ， rsa 公钥
	 * @return 加密后的密文
	 */
	public static String encrypt(String source, String publicKey) throws IOException, 
		InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, 
		BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory  keyFactory = KeyFactory.getInstance ("RSA");
		PublicKey  key = keyFactory.generatePublic(x509KeySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// getBytes uses the platform default charset, and decrypt turns bytes back into text with
		// the same default, so both sides must share it.
		byte[] encSrcData = source.getBytes();
		
		byte[] resultBytes;
		int offSet = 0, inputLen = encSrcData.length;
		byte[] cache;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Example: a 300-byte plaintext is cut into chunks of 117, 117 and 66 bytes, and each
		// chunk becomes 128 bytes of ciphertext, 384 in total. Empty input skips the loop and
		// returns the encoding of zero bytes.
		while(inputLen - offSet > 0){
            if(inputLen - offSet > MAX_ENCRYPT_BLOCK){
                cache = cipher.doFinal(encSrcData, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encSrcData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            // Advancing by the full block size after the shorter last chunk is what ends the loop,
            // because offSet then reaches or passes inputLen.
            offSet += MAX_ENCRYPT_BLOCK;
        }
        resultBytes = out.toByteArray();
        out.close();
        // Base64.DEFAULT wraps long output with line breaks, and decrypt's DEFAULT decoding
        // accepts them.
        String result = Base64.encodeToString(resultBytes, Base64.DEFAULT);
        return result;
	}
	
	
	public static String decrypt(String srcData, String publicKey) throws IOException, 
		InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, 
		BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory  keyFactory = KeyFactory.getInstance ("RSA");
		PublicKey  key = keyFactory.generatePublic(x509KeySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] encSrcData = Base64.decode(srcData, Base64.DEFAULT);
		
		byte[] resultBytes;
		int offSet = 0, inputLen = encSrcData.length;
		byte[] cache;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each 128-byte slice is one RSA block, so the input length should be a multiple of 128;
		// the 384-byte output from the encrypt example splits back into three slices.
		while(inputLen - offSet > 0){
            if(inputLen - offSet > MAX_DECRYPT_BLOCK){
                cache = cipher.doFinal(encSrcData, offSet, MAX_DECRYPT_BLOCK);
            } else {
                cache = cipher.doFinal(encSrcData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            offSet += MAX_DECRYPT_BLOCK;
        }
        resultBytes = out.toByteArray();
        out.close();
        // Decodes with the platform default charset, matching getBytes in encrypt.
        String result = new String(resultBytes);
        return result;
	}
}
