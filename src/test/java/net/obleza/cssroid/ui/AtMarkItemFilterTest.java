package net.obleza.cssroid.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mail-domain suggestions of the inquiry form: the text after '@' picks the domains that start with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // until ObleZaApplication is in the build
public class AtMarkItemFilterTest {

    private final String[] domains = {"gmail.com", "docomo.ne.jp", "ezweb.ne.jp", "i.softbank.jp", "g.example.jp"};
    private String[] shown;

    private void type(AtMarkItemFilter filter, String text) {
        filter.publishResults(text, filter.performFiltering(text));
    }

    @Test
    public void suggestsDomainsStartingWithTheTextAfterTheAtMark() {
        AtMarkItemFilter filter = new AtMarkItemFilter(domains, results -> shown = results);

        type(filter, "taro@g");
        assertArrayEquals(new String[]{"gmail.com", "g.example.jp"}, shown);

        type(filter, "taro@i.soft");
        assertArrayEquals(new String[]{"i.softbank.jp"}, shown);

        // without an '@' nothing is published: the last suggestions stay
        shown = null;
        type(filter, "taro");
        assertNull(shown);
    }
}
