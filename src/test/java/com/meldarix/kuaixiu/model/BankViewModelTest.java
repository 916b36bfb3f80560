/*
 * Checks through BankViewModel that a signed-in CONTRACT worker has no card until one is saved.
 * bind is public and static so other tests can put a card in place before opening the wallet
 * screens.
 */
package com.meldarix.kuaixiu.model;

import com.meldarix.kuaixiu.TestServer;
import com.meldarix.kuaixiu.activity.BankSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BankViewModelTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        server.addWorker("13800000003", "pass123", "CONTRACT");
        TestServer.signIn("13800000003", "pass123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Saves the signed-in worker's card through BankViewModel. */
    public static void bind(BankSettingActivity.Bank bank, String number) {
        // An array slot lets the anonymous callback flag completion for the polling lambda.
        final boolean[] done = new boolean[1];
        new BankViewModel().setBankNo(bank, number, new BankViewModel.SetBankResult() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        TestServer.await(() -> done[0]);
    }

    private static Boolean bankIsSet() {
        // A boxed Boolean starts as null, which tells a missing answer apart from a false one.
        final Boolean[] answer = new Boolean[1];
        new BankViewModel().bankIsSet(new BankViewModel.BankIsSet() {
            public void onSuccess(boolean hasBank) {
                answer[0] = hasBank;
            }

            public void onError(String message) {
                throw new AssertionError(message);
            }
        });
        TestServer.await(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void bankIsSetAnswersFromTheServer() {
        // A new worker answers false; after binding a GSYH card the same call answers true.
        assertEquals(false, bankIsSet());
        bind(BankSettingActivity.Bank.GSYH, "6212260200001234");
        assertEquals(true, bankIsSet());
    }
}
