package com.cyrano.tvlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cyrano.tvlauncher.network.GsonRequest;
import com.cyrano.tvlauncher.utils.Constant;
import com.cyrano.tvlauncher.utils.Md5Encoder;
import com.cyrano.tvlauncher.utils.PrefsHelper;
import com.cyrano.tvlauncher.utils.Rot13;
import com.cyrano.tvlauncher.utils.RsaCipher;
import com.cyrano.tvlauncher.utils.TrustAllVerifierFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {
    static class Answer {
        String notice;
    }

    // Serves the body on 127.0.0.1 and fetches it through a Volley queue: the Answer or the VolleyError.
    private static Object fetch(String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        Object[] result = new Object[1];
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        queue.add(new GsonRequest<Answer>(Request.Method.GET, "http://127.0.0.1:" + server.getAddress().getPort() + "/",
                Answer.class, answer -> result[0] = answer, error -> result[0] = error));
        for (int i = 0; i < 300 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        queue.stop();
        server.stop(0);
        return result[0];
    }

    @Test
    public void plainBodyWithMarkerIsParsed() throws Exception {
        assertEquals("hello", ((Answer) fetch("{\"code\":0,\"notice\":\"hello\"}")).notice);
    }

    @Test
    public void encryptedBodyIsDecryptedWithStoredKey() throws Exception {
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), Constant.pd, "box-key");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(Md5Encoder.encode("box-key" + Constant.d).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(Md5Encoder.encode(Constant.d).substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        byte[] sealed = cipher.doFinal("{\"notice\":\"安装\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("安装", ((Answer) fetch(Base64.encodeToString(sealed, Base64.NO_WRAP))).notice);
    }

    @Test
    public void bodyThatIsNoJsonReachesErrorListener() throws Exception {
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), Constant.pd, "box-key");
        assertTrue(fetch("<html>not found</html>") instanceof VolleyError);
        assertTrue(fetch("code: none") instanceof VolleyError);
    }

    private static byte[] inBlocks(int mode, Key key, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toByteArray();
    }

    @Test
    public void rsaCipherWorksBothWaysOverSeveralBlocks() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        String text = "launcher settings ".repeat(20);

        byte[] sealed = Base64.decode(RsaCipher.encrypt(text, publicKey), Base64.DEFAULT);
        assertEquals(text, new String(inBlocks(Cipher.DECRYPT_MODE, pair.getPrivate(), sealed, 128)));
        byte[] signed = inBlocks(Cipher.ENCRYPT_MODE, pair.getPrivate(), text.getBytes(), 117);
        assertEquals(text, RsaCipher.decrypt(Base64.encodeToString(signed, Base64.DEFAULT), publicKey));
    }

    @Test
    public void rot13TurnsLettersOnly() {
        assertEquals("Uryyb, Jbeyq! 123", Rot13.rot13("Hello, World! 123"));
        assertEquals("Hello, World! 123", Rot13.rot13("Uryyb, Jbeyq! 123"));
    }

    @Test
    public void verifierGivesDefaultVerifiersAnswer() {
        HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> host.equals("tv.example"));
        try {
            assertTrue(TrustAllVerifierFactory.create().verify("tv.example", null));
            assertFalse(TrustAllVerifierFactory.create().verify("other.example", null));
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(previous);
        }
    }
}
