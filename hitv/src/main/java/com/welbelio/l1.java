package com.welbelio;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * A link in a chain of byte transformations: each link transforms its input
 * and hands the result on as the input of the next link.
 */
abstract public class l1 {

	l1 a;
	byte[] b = null;

	l1() {

	}

	l1(l1 next) {
		this.a = next;
	}

	protected abstract byte[] a(byte data[])
			throws CertificateException, NoSuchAlgorithmException, IOException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException, InvalidKeyException,
			InvalidKeySpecException;

	/**
	 * Hook that does nothing here; subclasses may override it.
	 */
	public void b(byte[] data) {
	}

	public final byte[] a() throws CertificateException,
			NoSuchAlgorithmException, IOException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException,
			InvalidKeyException, InvalidKeySpecException {
		// Runs this link on its own input b, passes the result on as the next link's b, and
		// returns the last link's output. With no next link, this link's own result is returned.
		byte[] lastdata = a(b);

		if (a != null) {
			a.b = lastdata;
			lastdata = a.a();
		}

		return lastdata;
	}

}
