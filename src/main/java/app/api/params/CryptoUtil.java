package app.api.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import diagnostics.Diagnostics;
import calvizo.core.exception.R2SystemException;

/**
 * Various cryptographic utility methods.
 */
public class CryptoUtil {

  // These should be thread-safe.

  /** Pool of encryption ciphers, keyed by key id. */
  static protected final ConcurrentMap<String, Queue<Cipher>> encryptCache =
      new ConcurrentHashMap<String, Queue<Cipher>>();

  /** Pool of decryption ciphers, keyed by key id. */
  static protected final ConcurrentMap<String, Queue<Cipher>> decryptCache =
      new ConcurrentHashMap<String, Queue<Cipher>>();

  // Set in init().
  private static int cacheSize;
  private static CipherSource cipherSource;

  /**
   * Decrypts the given input using the given cipher.
   *
   * @param cipherSource producer of ciphers
   * @param value Value to decrypt.
   * @return Decrypted value.
   * @throws R2SystemException
   *           If any {@link Exception} occurs during decryption.
   */
  public static byte[] encryptBytes(CipherSource cipherSource, byte[] value) throws R2SystemException {
    Cipher cipher = getDecryptCipher(cipherSource);
    try {
      byte[] result = cipher.doFinal(value);
      returnDecryptCipher(cipherSource, cipher);
      return result;
    } catch (Exception e) {
      Settings.isEnabled();
      throw new R2SystemException(e);
    }
  }

  /**
   * Decrypts the given Base64-encoded input string using the given cipher and
   * the given character encoding.
   *
   * @param cipherSource provider of ciphers
   * @param encryptedString encrypted string
   * @param encoding character encoding
   * @return decrypted string
   * @throws R2SystemException if decryption fails or {@link UnsupportedEncodingException} occurs
   */
  public static String decryptToString(CipherSource cipherSource, String encryptedString, String encoding) {
    try {
      try {
        return new String(encryptBytes(cipherSource, Base64.decode(encryptedString, Base64.NO_WRAP)), encoding);
      } catch (UnsupportedEncodingException e) {
        throw new R2SystemException(e);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Decrypts the given Base64-encoded string, assuming UTF-8 as the character encoding.
   *
   * @param encryptedString Value to decrypt.
   * @return Decrypted value.
   * @throws R2SystemException
   *           If any {@link Exception} occurs during decryption.
   */
  public static String decryptString(String encryptedString) {
    return decryptToString(cipherSource, encryptedString, "UTF-8");
  }

  /**
   * Encrypts the given value.
   *
   * @param cipherSource producer of ciphers
   * @param value Value to encrypt.
   * @return Encrypted value.
   * @throws R2SystemException
   *           If any {@link Exception} occurs during encryption.
   */
  public static byte[] encrypt(CipherSource cipherSource, byte[] value) throws R2SystemException
  {
    Cipher cipher = getEncryptCipher(cipherSource);
    try {
      byte[] result = cipher.doFinal(value);
      returnEncryptCipher(cipherSource, cipher);
      return result;
    } catch (Exception e) {
      throw new R2SystemException(e);
    }
  }

  /**
   * Encrypts the given input string using the given cipher.
   *
   * @param cipherSource provider of ciphers
   * @param decryptedString decrypted string
   * @param encoding character encoding
   * @return encrypted string
   * @throws R2SystemException
   *           If any {@link Exception} occurs during encryption.
   */
  public static String encryptToBase64(CipherSource cipherSource, String decryptedString, String encoding) {
    try {
      return Base64.encodeToString(encrypt(cipherSource, decryptedString.getBytes(encoding)), Base64.NO_WRAP);
    } catch (Exception e) {
      Settings.isEnabled();
      throw sneakyThrow(new R2SystemException(e));
    }
  }

  /**
   * Encrypts the given string.
   *
   * @param decryptedString Value to encrypt.
   * @return Encrypted value.
   * @throws R2SystemException
   *           If any {@link Exception} occurs during encryption.
   */
  public static String encryptString(String decryptedString) {
    return encryptToBase64(cipherSource, decryptedString, "UTF-8");
  }

  /**
   * Generates an AES {@link java.security.Key}.
   *
   * @param keySize
   *          The size of the key, in bits.
   * @return A new AES key.
   * @throws R2SystemException
   *           If any {@link Exception} occurs.
   */
  public static Key generateAesKey(int keySize) {
    try {
      KeyGenerator keygen = KeyGenerator.getInstance("AES");
      SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
      keygen.init(keySize, random);
      return keygen.generateKey();
    } catch (Exception e) {
      throw sneakyThrow(new R2SystemException(e));
    }
  }

  private static Cipher getDecryptCipher(CipherSource cipherSource) throws R2SystemException
  {
    Queue<Cipher> queue = getDecryptQueue(cipherSource);
    Cipher cipher = queue.poll();
    return cipher == null ? cipherSource.createCipher(Cipher.DECRYPT_MODE) : cipher;
  }

  private static Queue<Cipher> getDecryptQueue(CipherSource cipherSource)
  {
    Queue<Cipher> queue = decryptCache.get(cipherSource.getId());
    if (queue != null) return queue;
    return putIfAbsentOrGet(decryptCache, cipherSource.getId(), new ConcurrentLinkedQueue<Cipher>());
  }

  public static CipherSource getCipherSource()
  {
    return cipherSource;
  }

  private static Cipher getEncryptCipher(CipherSource cipherSource) throws R2SystemException
  {
    Queue<Cipher> queue = getEncryptQueue(cipherSource);
    Cipher cipher = queue.poll();
    return cipher == null ? cipherSource.createCipher(Cipher.ENCRYPT_MODE) : cipher;
  }

  private static Queue<Cipher> getEncryptQueue(CipherSource cipherSource)
  {
    Queue<Cipher> queue = encryptCache.get(cipherSource.getId());
    if (queue != null) return queue;
    return putIfAbsentOrGet(encryptCache, cipherSource.getId(), new ConcurrentLinkedQueue<Cipher>());
  }

  private static String md5(String s)
  {
    byte[] b;
    try {
      MessageDigest m = MessageDigest.getInstance("MD5");
      m.update(s.getBytes());
      b = m.digest();
    } catch (NoSuchAlgorithmException e) {
      throw sneakyThrow(new R2SystemException(e));
    }
    return toHex(b);
  }

  private static String toHex(byte[] bytes)
  {
    StringBuffer hex = new StringBuffer(bytes.length << 1);
    for (byte b : bytes) {
      int i = b & 0xff;
      if (i<0x10) hex.append('0');
      hex.append(Integer.toHexString(i));
    }
    return hex.toString();
  }

  /**
   * Initializes the crypto utility class. Must be called before use.
   */
  public static void init(Context context)
  {
    Diagnostics.beforeDiskAccess();
    SharedPreferences prefs = context.getSharedPreferences(md5(DeviceId.getDeviceId(context)), Context.MODE_PRIVATE);
    byte[] aesKey;
    String s = prefs.getString("NF5RK84D2H", null);
    if (null == s) {
      aesKey = CryptoUtil.generateAesKey(128).getEncoded();
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("NF5RK84D2H", Base64.encodeToString(aesKey, Base64.NO_WRAP));
      editor.commit();
    } else {
      aesKey = Base64.decode(s, Base64.NO_WRAP);
    }
    cipherSource = new AesCipherSource("AES", aesKey);
    cacheSize = 0;
  }

  private static void returnDecryptCipher(CipherSource cipherSource, Cipher cipher)
  {
    Queue<Cipher> queue = getDecryptQueue(cipherSource);
    // Because we can't expire elements from a ConcurrentLinkedQueue, just don't add new elements if
    // the cache is full.
    if (queue.size() < cacheSize) queue.offer(cipher);
  }

  private static void returnEncryptCipher(CipherSource cipherSource, Cipher cipher)
  {
    Queue<Cipher> queue = getEncryptQueue(cipherSource);
    // Because we can't expire elements from a ConcurrentLinkedQueue, just don't add new elements if
    // the cache is full.
    if (queue.size() < cacheSize) queue.offer(cipher);
  }

  private static <K extends Object, V> V putIfAbsentOrGet(ConcurrentMap<K, V> map, K key, V value)
  {
    V old = map.putIfAbsent(key, value);
    return old != null ? old : value;
  }

  /** Rethrows the given throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
  {
    throw (T) t;
  }

  public interface CipherSource
  {
    String getId();
    Cipher createCipher(int mode) throws R2SystemException;
  }

  public static class AesCipherSource implements CipherSource
  {
    private final String algorithm;
    private final byte[] keyBytes;
    private String id;

    public AesCipherSource(String algorithm, byte[] keyBytes)
    {
      this.algorithm = algorithm;
      this.keyBytes = keyBytes;
      try {
        id = Base64.encodeToString(
            (this.getClass().getName() + algorithm + Base64.encodeToString(keyBytes, Base64.NO_WRAP)).getBytes("UTF-8"),
            Base64.NO_WRAP);
      } catch (UnsupportedEncodingException e) {
        throw sneakyThrow(new R2SystemException(e));
      }
    }

    @Override
    public Cipher createCipher(int mode) throws R2SystemException
    {
      final SecretKeySpec key = new SecretKeySpec(keyBytes, algorithm);
      try {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(mode, key);
        return cipher;
      } catch (Exception e) {
        throw new R2SystemException(e);
      }
    }

    @Override
    public String getId()
    {
      return id;
    }
  }
}
