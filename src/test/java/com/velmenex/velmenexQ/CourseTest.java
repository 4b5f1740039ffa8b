/*
 * Tests for the course lists, the micro-lesson filter, search and the Discover tab, run against
 * ApiServer's catalogue through ServerTest. Lists page in steps of 20. Each adapter count has one
 * extra item, the load-more footer, which is why the checks subtract one. failNext makes a single
 * request fail, to test retry and the error states. The helpers read the top fragment's
 * RecyclerView and gather the row titles by their view ids.
 */
package com.velmenex.velmenexQ;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.velmenex.velmenexQ.business.course.CourseListFragment;
import com.velmenex.velmenexQ.business.course.MCourseFilterFragment;
import com.velmenex.velmenexQ.business.course.MCourseNotPurchasedFragment;
import com.velmenex.velmenexQ.business.search.SearchFragment;
import com.velmenex.velmenexQ.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course lists, the micro-lesson filter, search and the Discover tab, against the catalogue's 30 micro lessons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CourseTest extends ServerTest {

    @Test
    public void freeListShowsOnlyFreeSamplesOverTwoPagesAndOpensSearch() throws Exception {
        Activity main = AppScreen.home();
        AppScreen.row(main, "免费专区").findViewById(R.id.qtv_more).performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof CourseListFragment);
        // One adapter item is the footer, so 20 rows is exactly one page.
        assertEquals(20, list(main).getAdapter().getItemCount() - 1);
        assertEquals("劳动争议仲裁流程", firstTitle(main));
        assertFalse(page(main).contains("民法典合同编要点"));
        list(main).scrollToPosition(20);
        AppScreen.follow(main, 500);
        // Scrolling to the footer loads the next page; 22 rows means the second page added only 2
        // free samples.
        assertEquals(22, list(main).getAdapter().getItemCount() - 1);
        list(main).scrollToPosition(21);
        AppScreen.follow(main, 300);
        // Scrolling to the last row, 21, brings that lesson into view.
        assertTrue(page(main).contains("法律检索方法"));
        ((Fragment) AppScreen.top(main)).getView().findViewById(R.id.topbar_rightaction).performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof SearchFragment);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void filterPagesOnWhenScrolledAndRetriesAFailedPage() throws Exception {
        Activity main = AppScreen.home();
        main.findViewById(R.id.btn_micro_lessons).performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof MCourseFilterFragment);
        RecyclerView list = list(main);
        assertEquals(20, list.getAdapter().getItemCount() - 1);
        // Only the next request to the speech-data endpoint fails, with the given message.
        server.failNext("v2/speech/querySpeechData", ApiServer.FAIL, "服务繁忙");
        list.scrollToPosition(20);
        AppScreen.follow(main, 500);
        // The failed page added nothing, so the count stays at 20.
        assertEquals(20, list.getAdapter().getItemCount() - 1);
        // the footer's retry asks for page 2 again, not page 3
        list.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.errorView).performClick();
        AppScreen.follow(main, 500);
        // 20 + 10 = 30, the whole catalogue, so the retried page was the second one.
        assertEquals(30, list.getAdapter().getItemCount() - 1);
        list.scrollToPosition(30);
        AppScreen.follow(main, 300);
        assertTrue(page(main).contains("法律检索方法"));
    }

    @Test
    public void filterSortsByDateAndATypeOpensItsList() throws Exception {
        Activity main = AppScreen.home();
        main.findViewById(R.id.btn_micro_lessons).performClick();
        AppScreen.follow(main, 500);
        assertEquals("民法典合同编要点", firstTitle(main));
        ((Fragment) AppScreen.top(main)).getView().findViewById(R.id.btn_sort).performClick();
        // The sort choices open in a PopupWindow, which is taken from the application's shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppScreen.row(popup, "最新").performClick();
        AppScreen.follow(main, 500);
        assertEquals("按最新排序", ((TextView) ((Fragment) AppScreen.top(main)).getView().findViewById(R.id.btn_sort)).getText().toString());
        assertEquals("企业合规入门", firstTitle(main));

        AppScreen.row(main, "刑事").performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof CourseListFragment);
        // The type list's first text is the type's own name, shown as its heading.
        assertEquals("刑事", page(main).get(0));
        // Exactly these seven titles, in this order, make up the type's list.
        assertEquals(Arrays.asList("婚姻家事案件代理技巧", "企业合规入门", "劳动合同解除规则", "继承纠纷常见问题",
                "著作权基础知识", "仲裁与诉讼的选择", "法律检索方法"), titles(list(main)));
    }

    @Test
    public void searchFillsTheTabsWithMatchesAndMoreSwitchesTab() throws Exception {
        Activity main = AppScreen.home();
        main.findViewById(R.id.btn_search).performClick();
        AppScreen.follow(main, 500);
        SearchFragment search = (SearchFragment) AppScreen.top(main);
        // The keyword suggestions show before anything has been typed.
        assertTrue(page(main).containsAll(Arrays.asList("合同", "劳动争议", "股权", "刑事辩护")));

        // the series and training tabs each keep their own answer, and the next keyword replaces both
        type(search, "公司");
        AppScreen.follow(main, 1000);
        // Tab 2 holds series and tab 3 holds training, and each gets its own single match.
        assertEquals(Arrays.asList("公司法系列课"), titles(tab(search, 2)));
        assertEquals(Arrays.asList("公司非诉业务技能训练"), titles(tab(search, 3)));
        type(search, "合同");
        AppScreen.follow(main, 1000);
        List<String> all = AppScreen.texts(tab(search, 0));
        assertTrue(all.toString(), all.containsAll(Arrays.asList("民法典合同编要点", "劳动合同解除规则", "租赁合同违约责任", "合同审查系列课")));
        // A lesson that does not match the keyword is absent from the All tab.
        assertFalse(all.contains("股权转让中的风险"));
        assertEquals(Arrays.asList("合同审查系列课"), titles(tab(search, 2)));
        // The training tab is emptied by the new keyword rather than keeping its earlier match.
        assertTrue(titles(tab(search, 3)).isEmpty());

        // The more button of the micro-lesson group on the All tab moves the pager to tab 1.
        AppScreen.row(tab(search, 0), main.getString(R.string.micro_lessons)).findViewById(R.id.qtv_more).performClick();
        AppScreen.follow(main, 300);
        assertEquals(1, search.getViewpager().getCurrentItem());
        AppScreen.row(tab(search, 1), "股权转让中的风险");

        type(search, "股权");
        AppScreen.follow(main, 500);
        assertEquals(Arrays.asList("股权转让中的风险"), titles(tab(search, 1)));
        AppScreen.row(tab(search, 1), "股权转让中的风险").performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof MCourseNotPurchasedFragment);
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyMessageAndAFailureTheNetworkError() throws Exception {
        Activity main = AppScreen.home();
        main.findViewById(R.id.btn_search).performClick();
        AppScreen.follow(main, 500);
        SearchFragment search = (SearchFragment) AppScreen.top(main);
        type(search, "海商");
        AppScreen.follow(main, 500);
        assertTrue(titles(tab(search, 1)).isEmpty());
        // No match shows the data_empty text inside the micro-lesson tab.
        assertTrue(AppScreen.texts(tab(search, 1)).contains(main.getString(R.string.data_empty)));

        server.failNext("v2/speech/querySpeechData", ApiServer.FAIL, "服务繁忙");
        type(search, "合同");
        AppScreen.follow(main, 1000);
        // The failure shows the server's message as a toast, and the tab shows network_error.
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreen.texts(tab(search, 1)).contains(main.getString(R.string.network_error)));
    }

    @Test
    public void discoverShowsOneCardPerTypeAndACardOpensItsFirstLesson() throws Exception {
        Activity main = AppScreen.home();
        AppScreen.tab(main, 2);
        List<String> texts = AppScreen.texts(main.getWindow().getDecorView());
        // Each type's card lists its first lessons as numbered lines, next to a page counter.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("民商事", "1、民法典合同编要点\n2、刑事辩护中的证据审查\n3、公司并购尽职调查", " / 4")));
        // findViewById returns the first ll_content in the tree, which is the first card.
        main.findViewById(R.id.ll_content).performClick();
        AppScreen.follow(main, 500);
        assertTrue(AppScreen.top(main) instanceof MCourseNotPurchasedFragment);
    }

    private static RecyclerView list(Activity main) {
        // The list is looked up in the top fragment, so it follows whatever page is shown.
        return ((Fragment) AppScreen.top(main)).getView().findViewById(R.id.pull_recyclerview);
    }

    private static String firstTitle(Activity main) {
        // Takes the first collected title, so the list must already show at least one row.
        return titles(list(main)).get(0);
    }

    /** Types a keyword into the search field and presses the keyboard's Done. */
    private static void type(SearchFragment search, String keyword) {
        EditText field = search.getView().findViewById(R.id.qet_search);
        field.setText(keyword);
        // onEditorAction with Done reaches the field's editor-action listener, as the keyboard's
        // Done key would.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static View tab(SearchFragment search, int index) {
        // The tab index is the position of the child fragment in getFragments.
        return search.getChildFragmentManager().getFragments().get(index).getView();
    }

    /** The lesson titles a result or course list shows, in order (a result group's own title left out). */
    private static List<String> titles(View page) {
        List<String> out = new ArrayList<>();
        collect(page, out);
        // removeAll drops every occurrence of a result group's title, so a lesson with the same
        // text as a group title would be dropped too.
        out.removeAll(Arrays.asList(page.getResources().getStringArray(R.array.search_title)));
        return out;
    }

    private static void collect(View view, List<String> out) {
        int id = view.getId();
        // These are the title views of the three row layouts the lists use, and a view with one of
        // these ids is cast to TextView.
        if ((id == R.id.tv_name || id == R.id.item_microlesson_manager_tv_title || id == R.id.tv_title)
                && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
