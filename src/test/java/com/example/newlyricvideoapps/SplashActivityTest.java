package com.example.newlyricvideoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.example.newlyricvideoapps.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp(Host.DATA);
    }

    @Test
    public void firstRunShowsThePrivacyPolicy() {
        SplashActivity splash = Host.launch();
        Dialog policy = Host.dialog();
        assertTrue(policy.isShowing());
        assertEquals("Privacy Policy", Host.text(policy.findViewById(R.id.title)));
        assertTrue(Host.text(policy.findViewById(R.id.textPrivacy)).contains("By choosing Accept you agree to this policy."));
    }
}
