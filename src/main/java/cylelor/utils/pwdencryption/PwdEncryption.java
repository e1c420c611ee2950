/*
 * Encrypts a password with an RSA public key supplied as Base64 text in X.509 form, using OAEP
 * padding with SHA-1, and returns the ciphertext as Base64 with each '=' swapped for '-'. Checked
 * crypto failures are printed and turn into an empty result.
 */
package cylelor.utils.pwdencryption;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PwdEncryption {
	private String pubKey;
	
	public PwdEncryption(String pubKey) {
		this.pubKey = pubKey;
	}
	
	public String encryptPwd(String pwd) {
	      Base64.Decoder dec = Base64.getDecoder();
	      Base64.Encoder enc = Base64.getEncoder();

	      // Decoding happens outside the try block, so key text that is not valid Base64 makes the
	      // Base64 decoder throw IllegalArgumentException out of this method.
	      byte[] keyBytes = dec.decode(pubKey);
	      X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);

	      try {
	    	  KeyFactory kf;
		      RSAPublicKey rsaKey;
		      Cipher ciph;
		      String encryptedPwd;
		      
			  kf = KeyFactory.getInstance("RSA");
			  rsaKey = (RSAPublicKey) kf.generatePublic(spec);
		      ciph = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
		      ciph.init(Cipher.ENCRYPT_MODE, rsaKey);
		      // OAEP with SHA-1 adds 42 bytes of overhead, so a 2048-bit key accepts at most 214
		      // bytes of UTF-8 input; a longer password fails with IllegalBlockSizeException.
		      encryptedPwd = enc.encodeToString(ciph.doFinal(pwd.getBytes("UTF-8")));
		      // Only the Base64 padding is swapped, so "AB==" becomes "AB--"; a receiver must turn
		      // '-' back into '=' before decoding.
		      return encryptedPwd.replace('=', '-');
		      
	      } catch (NoSuchAlgorithmException | InvalidKeySpecException | NoSuchPaddingException | InvalidKeyException e) {
			e.printStackTrace();
		  } catch (BadPaddingException e) {
			e.printStackTrace(System.out);
		  } catch (IllegalBlockSizeException e) {
			e.printStackTrace(System.out);
		  } catch (UnsupportedEncodingException e) {
			e.printStackTrace(System.out);
		  } 
	      // Reached only after one of the caught exceptions, so the empty string is the sole
	      // failure signal.
	      return "";
	}
	
}
