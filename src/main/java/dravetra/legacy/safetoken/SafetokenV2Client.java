/*
 * Keeps one token's key material as files under the app's files directory, or a subdirectory
 * chosen with setDir, and uses it to sign challenges and to wrap and unwrap data. store() parses
 * the token and writes the identifier, p and r encrypted under a key derived from the password,
 * and the version plus n in the clear; on Dalvik the password is first combined with a device
 * value, which from API 23 is a random UUID kept encrypted under an Android Keystore RSA key.
 * sign() reads the same files back in the reverse direction to build a SafetokenProof, and sign2()
 * raises that proof's signature to a second exponent. pack() and unpack() frame data with
 * RsaCipher.HEADER around KeyedCipher output. One shared instance comes from getInstance, so the
 * directory and temporary pin set by one caller are seen by all, and setDir must be called before
 * any file access that should use the subdirectory.
 */
package dravetra.legacy.safetoken;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Log;

import dravetra.legacy.bytes.ByteArrays;
import dravetra.legacy.bytes.BigIntCodec;
import dravetra.legacy.crypto.CipherResult;
import dravetra.legacy.crypto.Md5;
import dravetra.legacy.crypto.OaepCipher;
import dravetra.legacy.crypto.RsaCipher;
import dravetra.legacy.crypto.KeyedCipher;
import dravetra.legacy.crypto.Sha256Digest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class SafetokenV2Client {
	/**
	 * Holds the token identifier as plain bytes, written by store and read by identifier().
	 */
	private static final String IDENTIFIER_FILE = "1";
	/**
	 * Holds token.p() encrypted with KeyedCipher under the derived key; read back by p().
	 */
	private static final String MODULUS_FILE = "2";
	/**
	 * Holds a two-byte version followed by the unencrypted bytes of token.n(); read by n() and
	 * version().
	 */
	private static final String PRIME_P_FILE = "3";
	/**
	 * Holds token.r() encrypted under the derived key, or is an empty file when the token has no
	 * r, in which case r() returns null.
	 */
	private static final String PRIME_Q_FILE = "4";
	/**
	 * Holds the device UUID encrypted with the keystore RSA key; check() and remove() do not touch
	 * this file.
	 */
	private static final String DEVICE_KEY_FILE = "U";
	/**
	 * Turned into the keystore alias with new String(...) at each use, so every call site must
	 * convert it the same way.
	 */
	private static final byte KEYSTORE_ALIAS[] = {115, 97, 102, 101, 116, 111, 107, 101, 110, 46, 101, 105, 103, 104, 116, 98, 121,
			116, 101, 46, 99, 111, 46, 107, 114};

	/**
	 * Null means token files lie directly in the base directory; set by setDir.
	 */
	private String directory = null;
	private String temporaryPin = null;
	/**
	 * Epoch milliseconds after which the temporary pin is discarded; 0 before any pin is set, so
	 * getTemporaryPin throws until setTemporaryPin is called.
	 */
	private long temporaryPinExpiry = 0L;

	private static SafetokenV2Client instance = null;
	protected Context context = null;

	/**
	 * Protected so subclasses can be made; other callers go through getInstance.
	 */
	protected SafetokenV2Client(Context context) {
		this.context = context;
	}

	/**
	 * Builds base, optional directory and name; for example, with no context, directory "t" and
	 * name "1" the result is "./t/1", and an empty name yields the directory path ending in a
	 * separator, which setDir and remove rely on.
	 */
	private String getTokenFilePath(String fileName) {
		String filePath = "";

		if(this.context == null) {
			filePath = ".";
		}
		else {
			filePath = this.context.getFilesDir().toString();
		}

		if(this.directory != null) {
			filePath += File.separator + this.directory;
		}

		return filePath + File.separator + fileName;
	}

	/**
	 * The argument is a file name, not a path; FileOutputStream truncates an existing file, so
	 * each write replaces the whole content.
	 */
	private void writeTokenFile(String filePath, byte[] fileData) throws IOException {
		FileOutputStream out = null;

		out = new FileOutputStream(new File(this.getTokenFilePath(filePath)));

		out.write(fileData);
		out.close();
	}

	/**
	 * Chooses the key path in sign and store: on Dalvik the password is mixed with a device value,
	 * elsewhere its raw bytes are the key, so files written under one path can be read only under
	 * the same one.
	 */
	protected boolean checkDalvik() {
		if(System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik")) {
			return true;
		}

        return false;
    }

	/**
	 * Returns true only when the key's KeyInfo reports secure hardware; any of the three caught
	 * failures, or a key held outside it, gives false.
	 */
	private boolean checkAndroidKeyStoreUsed(PrivateKey privateKey) {
		KeyInfo keyInfo = null;
		PrivateKey key = null;
		KeyFactory factory = null;

		try {
			key = privateKey;
			factory = KeyFactory.getInstance(key.getAlgorithm(), "AndroidKeyStore");
			keyInfo = factory.getKeySpec(key, KeyInfo.class);

			if(keyInfo.isInsideSecureHardware()) {
				Log.v("SAFETOKEN", "Enable KeyStore with SecureHardware");
				return true;
			}
		}
		catch(NoSuchAlgorithmException e) {
		}
		catch(NoSuchProviderException e) {
		}
		catch(InvalidKeySpecException e) {
		}
		return false;
	}

	/**
	 * Opens a token file for reading.
	 * @param filePath token file name
	 * @return the opened file
	 * @throws FileNotFoundException if the token file is missing
	 */
	private RandomAccessFile openTokenFile(String filePath) throws FileNotFoundException {
		RandomAccessFile file = null;

		try {
			file = new RandomAccessFile(this.getTokenFilePath(filePath), "r");
		}

		catch(FileNotFoundException e) {
			// Rethrown with a fixed message; check() and checkDeviceKey treat this exception as
			// the file being absent.
			throw new FileNotFoundException("Not found token files");
		}

		return file;
	}

	/**
	 * Used in finally blocks so a close error never replaces the method's result or its original
	 * exception.
	 */
	private static void closeQuietly(RandomAccessFile file) {
		if(file != null) {
			try {
				file.close();
			}
			catch(IOException e) {
			}
		}
	}

	/**
	 * Checks that the device key file and its keystore entry exist.
	 * @return true if both exist
	 */
	private boolean checkDeviceKey() {
		RandomAccessFile file = null;
		KeyStore keyStore = null;

		try {
			file = this.openTokenFile(this.DEVICE_KEY_FILE);
		}
		catch(FileNotFoundException e) {
			return false;
		}

		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);

			// A missing alias is turned into KeyStoreException so it shares the false path with
			// real keystore failures.
			if(keyStore.containsAlias(new String(this.KEYSTORE_ALIAS)) == false) {
				throw new KeyStoreException();
			}
		}
		catch(CertificateException e){
			return false;
		}
		catch(NoSuchAlgorithmException e){
			return false;
		}
		catch(KeyStoreException e){
			return false;
		}
		catch(IOException e) {
			return false;
		}

		return true;
	}

	/**
	 * Replaces the device key: deletes the old file and keystore entry, creates a new RSA pair,
	 * and stores a fresh random UUID encrypted under it; any checked failure returns false.
	 */
	private boolean resetDeviceKey() {
		KeyStore keyStore = null;

		// Below API 23 nothing is created and true is returned; differentialKey then uses
		// ANDROID_ID instead of a stored UUID.
		if(Build.VERSION.SDK_INT < 23) {
			return true;
		}

		try {
			// The old file and entry go first, so a failure later in this block leaves no device
			// key and checkDeviceKey reports false.
			new File(this.getTokenFilePath(DEVICE_KEY_FILE)).delete();

			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			keyStore.deleteEntry(new String(this.KEYSTORE_ALIAS));

			KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
			// 1024-bit RSA with exponent F4, ECB, PKCS#1 v1.5 padding and no digest; these must
			// match the "RSA/ECB/PKCS1Padding" cipher used here and in readDeviceUUID.
			kpg.initialize(new KeyGenParameterSpec.Builder(new String(this.KEYSTORE_ALIAS), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(1024, RSAKeyGenParameterSpec.F4)).setBlockModes(KeyProperties.BLOCK_MODE_ECB).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1).setDigests(KeyProperties.DIGEST_NONE).setUserAuthenticationRequired(false).build());
			kpg.generateKeyPair();

			UUID deviceUUID = UUID.randomUUID();

			// store a fresh device UUID encrypted with the keystore key
			keyStore.load(null);
			KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(new String(this.KEYSTORE_ALIAS), null);
			// Encryption needs only the public key from the entry's certificate; the private key
			// is used solely when reading the UUID back.
			RSAPublicKey publicKey = (RSAPublicKey)privateKeyEntry.getCertificate().getPublicKey();
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// A 1024-bit key gives one 128-byte block, and PKCS#1 v1.5 accepts up to 117 plaintext
			// bytes, so the 36-character UUID string fits.
			this.writeTokenFile(DEVICE_KEY_FILE, cipher.doFinal(deviceUUID.toString().getBytes()));
		}
		catch(KeyStoreException e) {
			return false;
		}
		catch(CertificateException e) {
			return false;
		}
		catch(NoSuchAlgorithmException e) {
			return false;
		}
		catch(IOException e) {
			return false;
		}
		catch(NoSuchProviderException e) {
			return false;
		}
		catch(InvalidAlgorithmParameterException e) {
			return false;
		}
		catch(InvalidKeyException e) {
			return false;
		}
		catch(UnrecoverableEntryException e) {
			return false;
		}
		catch(NoSuchPaddingException e) {
			return false;
		}
		catch(BadPaddingException e) {
			return false;
		}
		catch(IllegalBlockSizeException e) {
			return false;
		}

		return true;
	}

	/**
	 * Derives the KeyedCipher key for p and r from a device value plus the password, so the same
	 * password yields a different key on another device or after resetDeviceKey.
	 */
	protected byte[] differentialKey(String password) throws NoSuchAlgorithmException {
		byte[] keyBytes;
		String deviceKey = null;
		UUID deviceUUID = null;
		KeyedCipher kc = null;

		if(Build.VERSION.SDK_INT >= 23) {
			deviceUUID = this.readDeviceUUID();
			if(deviceUUID == null) {
				// A null UUID means the file, keystore entry or decryption failed; sign and store
				// wrap this exception into SafetokenException.
				throw new NullPointerException("Fail to read device info");
	        }

			// For example "123e4567-e89b-12d3-a456-426614174000" becomes
			// "123E4567E89B12D3A456426614174000".
			deviceKey = deviceUUID.toString().toUpperCase();
			deviceKey = deviceKey.replace("-","");
			kc = new KeyedCipher();
		}
		else {
			// Below API 23 the platform's ANDROID_ID string stands in for the UUID.
			deviceKey = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
			kc = new KeyedCipher();
		}

		keyBytes = kc.deriveKey(deviceKey, password);

        return keyBytes;
	}

	/**
	 * Reads the device key file and decrypts it with the keystore private key; returns null on
	 * every caught failure.
	 */
	private UUID readDeviceUUID() {
		RandomAccessFile file = null;
		PrivateKey privateKey = null;
		Cipher cipher = null;
		UUID deviceUUID = null;
		byte[] fileData;
		KeyStore keyStore = null;

		try {
			file = this.openTokenFile(this.DEVICE_KEY_FILE);
			int length = (int)file.length();
			fileData = new byte[length];
			file.read(fileData, 0, length);

			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(new String(this.KEYSTORE_ALIAS), null);
			privateKey = privateKeyEntry.getPrivateKey();
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);

			fileData = cipher.doFinal(fileData);
			// A decrypted string that is not a UUID makes UUID.fromString throw
			// IllegalArgumentException, which none of the catch blocks below take.
			deviceUUID = UUID.fromString(new String(fileData));
		}
		catch (KeyStoreException e) {
			return deviceUUID;
		}
		catch (CertificateException e) {
			return deviceUUID;
		}
		catch (NoSuchAlgorithmException e) {
			return deviceUUID;
		}
		catch (IOException e) {
			return deviceUUID;
		}
		catch (InvalidKeyException e) {
			return deviceUUID;
		}
		catch (UnrecoverableEntryException e) {
			return deviceUUID;
		}
		catch (NoSuchPaddingException e) {
			return deviceUUID;
		}
		catch (BadPaddingException e) {
			return deviceUUID;
		}
		catch (IllegalBlockSizeException e) {
			return deviceUUID;
		}
		finally {
			closeQuietly(file);
		}

		return deviceUUID;
	}

	/**
	 * The context from the first call is kept for the life of the process; later contexts are
	 * ignored.
	 */
	public static synchronized SafetokenV2Client getInstance(final Context context) {
		if (instance == null) {
			instance = new SafetokenV2Client(context);
		}

		return instance;
	}

	/**
	 * Tests only that the four token files can be opened, not their contents or the device key
	 * file.
	 */
	public boolean check() {
		try {
    		// Each handle is closed at once; only the file's presence matters here.
    		this.openTokenFile(this.IDENTIFIER_FILE).close();
    		this.openTokenFile(this.MODULUS_FILE).close();
    		this.openTokenFile(this.PRIME_Q_FILE).close();
    		this.openTokenFile(this.PRIME_P_FILE).close();

    		return true;
    	}

    	catch(Exception e) {
    	}

    	return false;
	}

	public String getDir() {
		return this.directory;
	}

	/**
	 * For example, a pin set at time 1000 with interval 5000 expires at 6000: it is still returned
	 * at 6000, and at 6001 it is cleared and this throws.
	 */
	public String getTemporaryPin() throws SafetokenException {
		if(System.currentTimeMillis() > this.temporaryPinExpiry) {
			this.temporaryPin = null;
			this.temporaryPinExpiry = 0L;
			throw new SafetokenException("temporary pin has expired!");
		}

		return this.temporaryPin;
	}

	/**
	 * Decodes the whole file with the platform default charset; a missing file surfaces as
	 * SafetokenException.
	 */
	public String identifier() throws SafetokenException {
		RandomAccessFile file = null;

		try {
			file = this.openTokenFile(this.IDENTIFIER_FILE);

			int length = (int)file.length();
			byte[] identifierBytes = new byte[length];
			file.read(identifierBytes, 0, length);

			return new String(identifierBytes);
		}

		catch(Exception e) {
			throw new SafetokenException(e);
		}
		finally {
			closeQuietly(file);
		}
	}

	/**
	 * Reads the unencrypted n from the version-prefixed file; for example, a 130-byte file gives a
	 * 128-byte modulus. Failures are thrown through sneakyThrow because the signature declares
	 * none.
	 */
	public BigInteger n() {
		RandomAccessFile file = null;

		try {
			file = this.openTokenFile(this.PRIME_P_FILE);

			// the first two bytes hold the version
			int length = (int)file.length() - 2;
			byte[] modulusBytes = new byte[length];
			file.seek(2);
			file.read(modulusBytes, 0, length);

			return BigIntCodec.toBigInteger(modulusBytes);
		}

		catch(Exception e) {
			throw sneakyThrow(new SafetokenException(e));
		}
		finally {
			closeQuietly(file);
		}
	}

	/**
	 * Decrypts p from its file with the given key; the output buffer is as long as the ciphertext,
	 * an upper bound, and only the first size bytes become the integer.
	 */
	protected BigInteger p(byte[] key) throws SafetokenException {
		RandomAccessFile file = null;
		KeyedCipher kc;

		try {
			file = this.openTokenFile(this.MODULUS_FILE);

			int length = (int)file.length();
			byte[] primeBytes = new byte[length];
			// read encrypted p
			file.read(primeBytes, 0, length);

			// decrypt p
			kc = new KeyedCipher(key);
			byte[] plainBytes = new byte[length];
			int size = kc.decrypt(primeBytes, 0, length, plainBytes, 0);

			return BigIntCodec.toBigInteger(plainBytes, 0, size);
		}

		catch(Exception e) {
			throw new SafetokenException(e);
		}
		finally {
			closeQuietly(file);
		}
	}

	/**
	 * Encrypts data under a fresh random key with KeyedCipher, then encrypts that key with RSA
	 * over n() and returns header, version, encrypted key and encrypted data in one body.
	 */
	public CipherResult pack(byte[] input, int offset, int length) {
		RsaCipher rsa = null;
		BigInteger key = null;
		byte[] aesKey = new byte[16];
		byte[] encryptedKey = null;
		byte[] resultBytes = null;
		Md5 md5 = null;

		if(input == null) {
			throw sneakyThrow(new SafetokenException("Invalid args: input is null"));
		}

		if(length <= 0) {
			throw sneakyThrow(new SafetokenException("Invalid args: length"));
		}

		try {
			// A new 16-byte key is drawn for every call, so packing the same input twice gives
			// different output.
			new SecureRandom().nextBytes(aesKey);

			KeyedCipher kc = new KeyedCipher(aesKey);
			resultBytes = kc.pack(input, offset, length);

			md5 = new Md5();
			// Hashes at most the first 16 bytes of the KeyedCipher output; a 10-byte result is
			// hashed whole.
			if(resultBytes.length >= 16) {
				md5.updateRange(resultBytes, 0, 16);
			}
			else {
				md5.updateRange(resultBytes, 0, resultBytes.length);
			}

			// 2h+1 is always odd; for a digest value of 5 the exponent is 11.
			key = BigIntCodec.toBigInteger(md5.digest()).multiply(BigInteger.valueOf(2)).add(BigInteger.ONE);
			rsa = new RsaCipher(this.n(), 128);
			rsa.setCipherKey(aesKey);
			encryptedKey = rsa.rsaEncrypt(key, aesKey, 0, aesKey.length);

			// header | version | encrypted key | encrypted data
			byte[] cipherBody = new byte[RsaCipher.HEADER.length + 2 + encryptedKey.length + resultBytes.length];
			// Layout is HEADER, two version bytes, the encrypted key, then the encrypted data,
			// with q tracking the write offset.
			int q = 0;
			System.arraycopy(RsaCipher.HEADER, 0, cipherBody, q, RsaCipher.HEADER.length);
			q += RsaCipher.HEADER.length;
			// version() rereads the token file; its SafetokenException is rethrown unchanged by
			// the first catch below.
			byte[] versionBytes = BigIntCodec.shortToBytes(this.version());
			System.arraycopy(versionBytes, 0, cipherBody, q, versionBytes.length);
			q += 2;
			System.arraycopy(encryptedKey, 0, cipherBody, q, encryptedKey.length);
			q += encryptedKey.length;
			System.arraycopy(resultBytes, 0, cipherBody, q, resultBytes.length);

			rsa.setCipherBody(cipherBody);
		}
		catch(SafetokenException e) { throw sneakyThrow(e); }
		catch(Exception e) {
			throw sneakyThrow(new SafetokenException(e));
		}

		// The RsaCipher returned as the CipherResult carries both the random key and the assembled
		// body.
		return rsa;
	}

	/**
	 * Decrypts r like p(); an empty file stands for a token without r and gives null, which sign
	 * stores as a null remainder.
	 */
	protected BigInteger r(byte[] key) throws SafetokenException {
		RandomAccessFile file = null;
		KeyedCipher kc = null;

		try {
			file = this.openTokenFile(this.PRIME_Q_FILE);

			if(file.length() == 0L) {
				return null;
			}

			int length = (int)file.length();
			byte[] primeBytes = new byte[length];

			// read encrypted r
			file.read(primeBytes, 0, length);

			// decrypt r
			kc = new KeyedCipher(key);
			byte[] plainBytes = new byte[length];
			int size = kc.decrypt(primeBytes, 0, length, plainBytes, 0);

			return BigIntCodec.toBigInteger(plainBytes, 0, size);
		}

		catch(Exception e) {
			throw new SafetokenException(e);
		}
		finally {
			closeQuietly(file);
		}
	}

	/**
	 * Deletes the four token files and, when a directory is set, the directory itself; delete
	 * failures are ignored here.
	 */
	public void remove() throws SafetokenException {
		try {
			new File(this.getTokenFilePath(this.IDENTIFIER_FILE)).delete();
			new File(this.getTokenFilePath(this.MODULUS_FILE)).delete();
			new File(this.getTokenFilePath(this.PRIME_Q_FILE)).delete();
			new File(this.getTokenFilePath(this.PRIME_P_FILE)).delete();

			if(this.directory != null) {
				// File.delete removes a directory only when it is empty, so it stays while other
				// files, such as the device key file, remain in it.
				new File(this.getTokenFilePath("")).delete();
			}
		}

		catch(Exception e) {
		}

		// check() is true only when all four files still open, so this throws only if every one of
		// them survived.
		if(this.check()) {
			throw new SafetokenException("can\'t delete token files");
		}
	}

	/**
	 * The directory is assigned before any creation, so later paths use it even if creation fails;
	 * null returns to the base directory.
	 */
	public void setDir(String dir) throws SafetokenException {
		File file = null;
		String filePath = "";

		try {
			this.directory = dir;

			if(dir != null) {
				filePath = this.getTokenFilePath("");

				// make directory
                file = new File(filePath);
				if(file.exists() == false) {
                    // mkdir creates only the last path level, and its result is not checked.
                    file.mkdir();
                }
			}
		}

		catch(Exception e) {
			throw new SafetokenException(e);
		}
	}

	/**
	 * The interval is in milliseconds; a null interval fails on unboxing with
	 * NullPointerException.
	 */
	public void setTemporaryPin(String tempPin, Long interval) {
        this.temporaryPin = tempPin;
        this.temporaryPinExpiry = System.currentTimeMillis() + interval;
    }

	/**
	 * The challenge string's bytes serve both as the hashed input and as the proof's random field.
	 */
	public SafetokenProof sign(String random, String key) {
		return this.sign(random, key, random == null ? null : random.getBytes());
	}

	/**
	 * Builds a proof: hashes the challenge, joins identifier and encoded digest, OAEP-encodes them
	 * with the challenge as the random field, and raises the result to the decrypted p modulo n.
	 */
	public SafetokenProof sign(String random, String key, byte[] random2) {
		byte[] primeBytes = null;

		BigInteger RB = BigInteger.valueOf(2);
		BigInteger M = null;
		BigInteger P = null;
		BigInteger Q = null;

		byte[] randomBytes = null;
		byte[] messageBytes = null;

		SafetokenProof proof = null;
		OaepCipher oaep = null;

		if(random == null) {
			throw sneakyThrow(new SafetokenException("invalid args: random is null"));
		}

		if(key == null) {
			throw sneakyThrow(new SafetokenException("invalid args: password is null"));
		}

		try {
			// Must derive the key the same way store did, or p and r will not decrypt.
			if(checkDalvik()){
				try {
					primeBytes = differentialKey(key);
				} catch (Exception e) {
					throw new SafetokenException(e);
				}
			}
			else {
				primeBytes = key.getBytes();
			}

			M = this.n();
			P = this.p(primeBytes);
			Q = this.r(primeBytes);

			// random2 chooses the hashed bytes only; the proof's random field is always
			// random.getBytes().
			randomBytes = random2 != null ? random2 : random.getBytes();
			messageBytes = new Sha256Digest().digest(randomBytes);

			// The SHA-256 digest is stored as the text produced by BigIntCodec.encode, in bytes.
			randomBytes = BigIntCodec.encode(messageBytes).getBytes();
			proof = new SafetokenProof(this.identifier().getBytes(), random.getBytes(), randomBytes, Q == null ? null : BigIntCodec.toBytes(Q), this.version());

			// The OAEP input is the identifier bytes followed directly by the encoded digest.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(proof.identifier());
			out.write(proof.message());
			messageBytes = out.toByteArray();
			out.close();

			oaep = new OaepCipher();
			// With k the modulus length in bytes, the encoding is k-1 bytes; a 1024-bit n gives
			// k=128 and 127 bytes, so the value is always below n.
			messageBytes = oaep.encrypt(messageBytes, proof.random(), (M.bitLength() + 7 >> 3) - 1);

			// From here the proof's message is the OAEP output, not the encoded digest.
			proof.message(messageBytes);

			BigInteger mBigInt = BigIntCodec.toBigInteger(messageBytes);
			mBigInt = mBigInt.modPow(P, M);

			// Padded to k bytes, so a 1024-bit n always gives a 128-byte signature.
			proof.signature(BigIntCodec.toBytes(mBigInt, (M.bitLength() + 7 >> 3) - 1 + 1));
		}

		catch(SafetokenException e) { throw sneakyThrow(e); }
		catch(Exception e) {
			throw sneakyThrow(new SafetokenException(e));
		}

		return proof;
	}

	/**
	 * Returns a new proof whose signature is the old one raised to 2 times the password value
	 * modulo n; the other fields are the same arrays as in the given proof.
	 */
	public SafetokenProof sign2(SafetokenProof proof, byte[] password) {
		BigInteger M;
		BigInteger E;
		SafetokenProof proof2;

		if(proof == null) {
			throw sneakyThrow(new SafetokenException("invalid args: token proof is null"));
		}

		if(password == null){
			throw sneakyThrow(new SafetokenException("invalid args: exponent is null"));
		}

		try {
			M = this.n();
			E = BigIntCodec.toBigInteger(password).multiply(BigInteger.valueOf(2));

			proof2 = new SafetokenProof(proof.identifier(), proof.random(), proof.message(), proof.remainder(), proof.version());
			proof2.signature(BigIntCodec.toBytes(BigIntCodec.toBigInteger(proof.signature()).modPow(E, M)));
		}

		catch (Exception e) {
			throw sneakyThrow(new SafetokenException(e));
		}

		return proof2;
	}

	public void store(String tokenContent, String password) throws SafetokenException {
		Safetoken token = null;
		KeyedCipher kc = null;
		byte[] encryptedData = null;
		byte[] tokenData = null;
		byte[] primeBytes = null;

		if(password == null) {
			throw new SafetokenException("invalid args: password is null");
		}

		// The device key is renewed before deriving, so the encryption key depends on the new
		// UUID.
		if(checkDalvik()){
			try {
				this.resetDeviceKey();
				primeBytes = differentialKey(password);
			} catch (Exception e) {
				throw new SafetokenException(e);
			}
		}
		else {
			primeBytes = password.getBytes();
		}

		// The token is parsed before any file is written, so a parse failure leaves existing files
		// as they were.
		token = new Safetoken(tokenContent);

		try {
			this.writeTokenFile(this.IDENTIFIER_FILE, token.identifier().getBytes());
		}

		catch(Exception e) {
			try {
				new File(this.getTokenFilePath(this.IDENTIFIER_FILE)).delete();
			} catch(Exception ee) { }

			throw new SafetokenException(e);
		}

		try {
			kc = new KeyedCipher(primeBytes);
			tokenData = BigIntCodec.toBytes(token.p());

			// encrypt p
			encryptedData = kc.encrypt(tokenData, 0, tokenData.length);

			this.writeTokenFile(this.MODULUS_FILE, encryptedData);
		}
		catch(Exception e) {
			// Each later step deletes every file this call has written so far, including the one
			// that failed, before rethrowing.
			try {
				new File(this.getTokenFilePath(this.IDENTIFIER_FILE)).delete();
			} catch(Exception ee) { }

			try {
				new File(this.getTokenFilePath(this.MODULUS_FILE)).delete();
			} catch (Exception ee) { }

			throw new SafetokenException(e);
		}

		try {
			kc = new KeyedCipher(primeBytes);

			// a missing r is stored as an empty file
			if(token.r() == null) {
				encryptedData = new byte[0];
			}
			else {
				tokenData = BigIntCodec.toBytes(token.r());

				// encrypt r
				encryptedData = kc.encrypt(tokenData, 0, tokenData.length);
			}

			this.writeTokenFile(this.PRIME_Q_FILE, encryptedData);
		}
		catch(Exception e){
			try {
				new File(this.getTokenFilePath(this.IDENTIFIER_FILE)).delete();
			} catch(Exception ee) { }

			try {
				new File(this.getTokenFilePath(this.MODULUS_FILE)).delete();
			}
			catch(Exception ee) {}

			try{
				new File(this.getTokenFilePath(this.PRIME_Q_FILE)).delete();
			}
			catch(Exception ee) {}

			throw new SafetokenException(e);
		}

		// n is written last, in the clear, after the two version bytes that version() reads.
		try{
			tokenData = BigIntCodec.toBytes(token.n());
			encryptedData = new byte[tokenData.length + 2];

			BigIntCodec.writeShort(token.version(), encryptedData, 0);
			System.arraycopy(tokenData, 0, encryptedData, 2, tokenData.length);

			this.writeTokenFile(this.PRIME_P_FILE, encryptedData);
		}
		catch(Exception e){
			try {
				new File(this.getTokenFilePath(this.IDENTIFIER_FILE)).delete();
			}
			catch(Exception ee) {}

			try {
				new File(this.getTokenFilePath(this.MODULUS_FILE)).delete();
			}
			catch(Exception ee) {}

			try {
				new File(this.getTokenFilePath(this.PRIME_Q_FILE)).delete();
			}
			catch(Exception ee) {}

			try {
				new File(this.getTokenFilePath(this.PRIME_P_FILE)).delete();
			}
			catch(Exception ee) {}

			throw new SafetokenException(e);
		}
	}

	/**
	 * Checks the header, then unpacks everything after it with KeyedCipher under the caller's key
	 * and returns only the bytes it reports.
	 */
	public byte[] unpack(byte[] key, byte[] input, int offset, int length) {
		byte[] header = new byte[RsaCipher.HEADER.length];
		// The data length after the header sizes the output buffer as an upper bound.
		int dataLength = length - RsaCipher.HEADER.length;
		int q = offset;
		int size;

		byte[] encryptedData;

		if(key == null) {
			throw sneakyThrow(new SafetokenException("Invalid args: key is null"));
		}

		if(input == null) {
			throw sneakyThrow(new SafetokenException("Invalid args: input is null"));
		}

		// At least one byte must follow the header; a header-only or shorter input is refused
		// before reading.
		if(length <= RsaCipher.HEADER.length) {
			throw sneakyThrow(new SafetokenException("Invalid length"));
		}

		System.arraycopy(input, q, header, 0, RsaCipher.HEADER.length);
		q += RsaCipher.HEADER.length;
		length = length - RsaCipher.HEADER.length;

		if(ByteArrays.isEqual(RsaCipher.HEADER, header) == false) {
			throw sneakyThrow(new SafetokenException("Invalid header"));
		}

		// decrypt data
		try {
			KeyedCipher kc = new KeyedCipher(key);
			encryptedData = new byte[dataLength];
			size = kc.unpack(input, q, length, encryptedData, 0);

			// KeyedCipher.unpack signals failure with -1 rather than throwing.
			if(size == -1) {
				throw new SafetokenException("Unpack error");
			}

			return ByteArrays.copyOf(encryptedData, size);
		}

		catch(SafetokenException e) { throw sneakyThrow(e); }
		catch(Exception e) {
			throw sneakyThrow(new SafetokenException(e));
		}
	}

	/**
	 * Reads the first two bytes of the n file, which store writes from token.version().
	 */
	public short version() throws SafetokenException {
		short v;
		RandomAccessFile file = null;

		try {
			file = this.openTokenFile(this.PRIME_P_FILE);
			byte[] buffer = new byte[2];
			file.read(buffer, 0, 2);
			v = BigIntCodec.readShort(buffer, 0);
		} catch (Exception e) {
			throw new SafetokenException(e);
		} finally {
			closeQuietly(file);
		}

		return v;
	}

	// throws a checked exception from a method that does not declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked, so any Throwable leaves without a throws clause; the
		// RuntimeException return type lets callers write throw sneakyThrow(...), though the
		// method never returns.
		throw (T) thrown;
	}
}
