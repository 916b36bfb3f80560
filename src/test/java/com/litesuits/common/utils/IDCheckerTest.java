/*
 * Checks IDChecker.checkIDCard on 18-character ID numbers. A trailing X is accepted in either
 * case. Null, a 17-character string, a wrong check digit, an impossible birth date (day 0230,
 * month 13) and a birth year of 2999 are all refused.
 */
package com.litesuits.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IDCheckerTest {

    @Test
    public void acceptsNumbersWithTheirCheckDigit() {
        assertTrue(IDChecker.checkIDCard("11010519491231002X"));
        assertTrue(IDChecker.checkIDCard("11010519491231002x"));
        assertTrue(IDChecker.checkIDCard("440524188001010014"));
    }

    @Test
    public void refusesWrongLengthCheckDigitOrBirthDate() {
        assertFalse(IDChecker.checkIDCard(null));
        assertFalse(IDChecker.checkIDCard("11010519491231002"));
        assertFalse(IDChecker.checkIDCard("110105194912310021"));
        assertFalse(IDChecker.checkIDCard("110105194902300012"));
        assertFalse(IDChecker.checkIDCard("110105194913010010"));
        assertFalse(IDChecker.checkIDCard("110105299912310012"));
    }
}
