/*
 * Checks that EncryptionExtend.decrypt inverts encrypt, both for a digit string and for non-ASCII
 * text, so the round trip must hold for arbitrary characters.
 */
package com.alvalia.tool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptionExtendTest {

	@Test
	public void decryptGivesBackWhatEncryptTook() throws Exception
	{
		for (String s : new String[] {"13800138000", "号码为空!"})
		{
			assertEquals(s, EncryptionExtend.decrypt(EncryptionExtend.encrypt(s)));
		}
	}
}
