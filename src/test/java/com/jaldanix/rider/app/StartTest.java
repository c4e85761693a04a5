/*
 * Checks where the app goes on launch. With no signed-in user, the splash screen opens onboarding,
 * which shows three pages and starts nothing further. With a user signed in, onboarding goes
 * straight to home, whose pager holds three tabs.
 */
package com.jaldanix.rider.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import com.jaldanix.rider.app.activities.HomeActivity;
import com.jaldanix.rider.app.activities.OnBoardingActivity;
import com.jaldanix.rider.app.activities.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void splashLeadsToOnBoardingWithItsThreePages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());

        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        idle();
        ViewPager pages = onBoarding.findViewById(R.id.vpContent);
        assertEquals(3, pages.getAdapter().getCount());
        // With no user signed in, onboarding starts nothing on its own and waits on its pages.
        assertNull(shadowOf(onBoarding).getNextStartedActivity());
    }

    @Test
    public void signedInUserGoesToHomeWithItsThreeTabs() {
        // Signing in before onboarding is built is what changes its next screen from staying put
        // to home.
        signIn("rider@example.com", "secret123");
        // Built with no Intent, so the signed-in user alone makes it start home.
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        Intent next = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle();
        // Home is built from the Intent onboarding started, so it runs as it would after that
        // hand-off.
        assertEquals(3, home.getViewPager().getAdapter().getCount());
    }
}
