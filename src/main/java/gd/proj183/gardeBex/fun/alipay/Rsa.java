/*
 * Signs order content with a merchant private key. The Base64 PKCS#8 key text is decoded into an
 * RSA private key, the UTF-8 bytes of the content are signed with SHA1WithRSA, and the signature
 * is returned as Base64.
 */
package gd.proj183.gardeBex.fun.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单 RSA 签名
 */
public class Rsa {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * 用商户私钥对内容做 SHA1WithRSA 签名
	 *
	 * @param content 待签名内容
	 * @param privateKey Base64 编码的 PKCS#8 私钥
	 * @return Base64 编码的签名，签名失败时返回 null
	 */
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(key);
			signature.update(content.getBytes(DEFAULT_CHARSET));

			// NO_WRAP keeps the Base64 signature on one line with no inserted line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as bad Base64, a wrong key format or a missing algorithm, is only
			// printed, and the caller receives null.
			e.printStackTrace();
		}
		return null;
	}
}
