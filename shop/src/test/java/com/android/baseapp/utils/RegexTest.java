/*
 * Checks Regex.isMobileNO on a valid eleven-digit number, on a wrong first digit, on ten digits
 * and on the empty string, and checks that numberFilter keeps only the digits.
 */
package com.android.baseapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone check that login, registration and the address form rest on. */
@RunWith(RobolectricTestRunner.class)
public class RegexTest {
    @Test
    public void mobileNumberIsElevenDigitsFromOne() {
        assertTrue(Regex.isMobileNO("13800138000"));
        assertFalse(Regex.isMobileNO("23800138000"));
        assertFalse(Regex.isMobileNO("1380013800"));
        assertFalse(Regex.isMobileNO(""));
        // "a1-2 3" loses its letter, dash and space, which leaves "123".
        assertEquals("123", Regex.numberFilter("a1-2 3"));
    }
}
