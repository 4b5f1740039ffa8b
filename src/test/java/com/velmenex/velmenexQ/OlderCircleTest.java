/*
 * Robolectric tests drive the older main screen's Q&A circle against a live API, clicking through
 * real screens and asserting visible texts and toasts. Each test first calls circle, which
 * registers and logs in a phone number and returns the main screen with the circle tab open. page,
 * latest and trends then switch the tab's pager and reload a page, and asker and menu open a
 * user's page and its action grid. Server data outlives each test, so every test uses its own
 * phone numbers and relies on questions and topics the server already holds. The tall screen
 * qualifier lets long lists lay out enough rows to be found as child views.
 */
package com.velmenex.velmenexQ;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavimex.android.utils.MD5Util;
import com.velmenex.velmenexQ.app.ui.activity.AddAnswerActivity;
import com.velmenex.velmenexQ.app.ui.activity.AddTopicActivity;
import com.velmenex.velmenexQ.app.ui.activity.AnswerDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.MyAnswerActivity;
import com.velmenex.velmenexQ.app.ui.activity.MyCollectActivity;
import com.velmenex.velmenexQ.app.ui.activity.MyFansActivity;
import com.velmenex.velmenexQ.app.ui.activity.MyFollowActivity;
import com.velmenex.velmenexQ.app.ui.activity.MyQuestionActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.TopicClassListActivity;
import com.velmenex.velmenexQ.app.ui.activity.TopicDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.UserDetailActivity;
import com.velmenex.velmenexQ.app.ui.activity.AskQestionActivity;
import com.velmenex.velmenexQ.app.ui.activity.CircleSearchActivity;
import com.velmenex.velmenexQ.app.ui.activity.EditQuestionActivity;
import com.velmenex.velmenexQ.app.ui.activity.InvitationListActivity;
import com.velmenex.velmenexQ.app.ui.activity.LoginActivity;
import com.velmenex.velmenexQ.app.ui.activity.MainActivity;
import com.velmenex.velmenexQ.app.ui.activity.QuestionContentActivity;
import com.velmenex.velmenexQ.app.ui.activity.WelComeActivity;
import com.velmenex.velmenexQ.app.ui.fragment.CircleDynamicFragment;
import com.velmenex.velmenexQ.app.ui.fragment.CircleFragment;
import com.velmenex.velmenexQ.app.ui.fragment.CircleLatestFragment;
import com.velmenex.velmenexQ.app.ui.widget.NumberFilterEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older generation's Q&A circle: asking, answering, people and topics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class OlderCircleTest extends ServerTest {

    /**
     * Walks one question through its whole life: ask, pick a topic, receive an answer from a
     * second account, applaud, comment, collect, then follow the answerer. The same actions are
     * then checked from the follows, collections and my-questions lists on the me tab.
     */
    @Test
    public void aQuestionAskedUnderATopicIsAnsweredApplaudedCommentedAndItsAnswererFollowed() throws Exception {
        // the answerer, on another device
        register("13980000007");
        // The answerer's id is read before the viewing user logs in, because the answer is later
        // posted straight to the API under this id.
        String answerer = id("13980000007");
        MainActivity main = circle("13980000001");
        main.findViewById(R.id.fab_ask_question).performClick();
        // follow's result is compared with activities throughout, so it is read as the screen now
        // in front once the wait has passed.
        Activity ask = AppScreen.follow(main, 500);
        assertTrue(ask instanceof AskQestionActivity);
        // fewer than five characters stay on the page
        ((EditText) ask.findViewById(R.id.et_search_text)).setText("违约金");
        ask.findViewById(R.id.layout_right_container).performClick();
        // Three characters are under the minimum of 5, so the screen toasts its length rule with
        // the bounds 5 and 100 and does not move on.
        assertEquals(ask.getString(R.string.question_length_format, 5, 100), ShadowToast.getTextOfLatestToast());
        // Getting the same activity back proves no new screen was opened by the refused click.
        assertEquals(ask, AppScreen.follow(ask, 300));

        ((EditText) ask.findViewById(R.id.et_search_text)).setText("试用期内解除劳动合同要提前通知吗？");
        ask.findViewById(R.id.layout_right_container).performClick();
        // A title within 5 to 100 characters moves on to the detail-text screen.
        Activity content = AppScreen.follow(ask, 500);
        assertTrue(content instanceof QuestionContentActivity);
        ((NumberFilterEditText) content.findViewById(R.id.NFedittext)).setText("员工入职两个月，公司想解除。");
        content.findViewById(R.id.layout_right_container).performClick();
        // The detail text is optional; the right-hand button moves on to topic selection.
        Activity topics = AppScreen.follow(content, 500);
        assertTrue(topics instanceof AddTopicActivity);
        // publishing without a topic is refused
        topics.findViewById(R.id.layout_right_container).performClick();
        // The refusal comes before any network call, so the toast is read right after the click
        // without waiting.
        assertEquals(topics.getString(R.string.mast_add_verified_topic), ShadowToast.getTextOfLatestToast());

        ListView list = topics.findViewById(R.id.listview);
        // The list's texts are passed as the failure message, so a missing topic shows what was
        // listed instead.
        assertTrue(AppScreen.texts(list).toString(), AppScreen.texts(list).contains("劳动合同解除"));
        // Only rows that are laid out exist as children, which is why the tall screen qualifier
        // matters; every row carrying the topic's name gets its box checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppScreen.texts(list.getChildAt(i)).contains("劳动合同解除")) {
                ((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox)).setChecked(true);
            }
        }
        topics.findViewById(R.id.layout_right_container).performClick();
        AppScreen.follow(topics, 500);
        // The success toast is read from the topic screen even though it is finishing.
        assertEquals(topics.getString(R.string.publish_s), ShadowToast.getTextOfLatestToast());
        // A publish closes the whole ask flow at once, so all three screens are finishing and main
        // is in front again.
        assertTrue(topics.isFinishing() && content.isFinishing() && ask.isFinishing());

        // latest refreshes the latest page, so the question just published is among its rows.
        AppScreen.row(latest(main).getView(), "试用期内解除劳动合同要提前通知吗？").performClick();
        QuestionDetailActivity question = (QuestionDetailActivity) AppScreen.follow(main, 500);
        // A fresh question shows an answer count of "0"; the same format is expected with "1"
        // after the posted answer.
        assertTrue(AppScreen.texts(question.getWindow().getDecorView()).contains(question.getString(R.string.answer_number, "0")));
        // The question id comes from the detail screen's own intent extra, defaulting to 0 if
        // absent, and the answer is saved as the other account.
        post("question/addAnswer", "userId=" + answerer + "&questionId=" + question.getIntent().getIntExtra("intent_extra_int_key", 0)
                + "&content=试用期内提前三日通知即可。");
        // The screen does not learn of an API-side answer by itself, so onRefresh reloads it
        // before the count and answer text are checked.
        question.onRefresh();
        AppScreen.follow(question, 500);
        List<String> shown = AppScreen.texts(question.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(question.getString(R.string.answer_number, "1"), "用户0007", "试用期内提前三日通知即可。")));

        // The answer row is found by both view id and exact text, so the question's own texts are
        // never clicked by mistake.
        AppScreen.first(question.getWindow().getDecorView(), view -> view.getId() == R.id.tv_content
                && "试用期内提前三日通知即可。".equals(((TextView) view).getText().toString())).performClick();
        Activity answer = AppScreen.follow(question, 500);
        assertTrue(answer instanceof AnswerDetailActivity);
        TextView agree = answer.findViewById(R.id.btn_agree);
        // The applause count starts at "0" and a click raises it to "1" without a reload.
        assertEquals("0", agree.getText().toString());
        agree.performClick();
        AppScreen.follow(answer, 300);
        assertEquals("1", ((TextView) answer.findViewById(R.id.btn_agree)).getText().toString());
        ((EditText) answer.findViewById(R.id.et_comment)).setText("谢谢，明白了。");
        answer.findViewById(R.id.btn_publish).performClick();
        AppScreen.follow(answer, 300);
        // The new comment shows at once on the answer screen.
        assertTrue(AppScreen.texts(answer.getWindow().getDecorView()).contains("谢谢，明白了。"));
        // what the answer screen shows again after a reload
        answer.finish();
        AppScreen.follow(question, 300);
        AppScreen.first(question.getWindow().getDecorView(), view -> view.getId() == R.id.tv_content
                && "试用期内提前三日通知即可。".equals(((TextView) view).getText().toString())).performClick();
        answer = AppScreen.follow(question, 500);
        assertEquals("1", ((TextView) answer.findViewById(R.id.btn_agree)).getText().toString());
        shown = AppScreen.texts(answer.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("评论(1)", "谢谢，明白了。")));
        AdapterView<?> actions = menu(answer);
        // The collect action is found by its label, so its place in the grid does not matter.
        int collect = AppScreen.texts(actions).indexOf(answer.getString(R.string.collect_answer));
        actions.performItemClick(actions.getChildAt(collect), collect, actions.getItemIdAtPosition(collect));
        AppScreen.follow(answer, 300);
        assertEquals(answer.getString(R.string.collect_s), ShadowToast.getTextOfLatestToast());
        answer.finish();
        AppScreen.follow(question, 300);

        // The answer row is the RecyclerView child that holds the answerer's name; its avatar
        // opens the answerer's page.
        View answerRow = AppScreen.first(question.getWindow().getDecorView(), view -> view.getParent() instanceof RecyclerView
                && AppScreen.texts(view).contains("用户0007"));
        answerRow.findViewById(R.id.img_user_avatar).performClick();
        Activity user = AppScreen.follow(question, 500);
        assertTrue(user instanceof UserDetailActivity);
        // Before the follow the answerer has no fans and one answer, the one posted above.
        assertEquals("0", ((TextView) user.findViewById(R.id.tv_his_fans_number)).getText().toString());
        assertEquals("1", ((TextView) user.findViewById(R.id.tv_his_answers_number)).getText().toString());
        user.findViewById(R.id.btn_isfollow).performClick();
        AppScreen.follow(user, 300);
        assertEquals(user.getString(R.string.followed), ((TextView) user.findViewById(R.id.btn_isfollow)).getText().toString());
        // Following updates the button label and the fan count from "0" to "1" on the same screen.
        assertEquals("1", ((TextView) user.findViewById(R.id.tv_his_fans_number)).getText().toString());
        user.findViewById(R.id.ll_his_fans).performClick();
        Activity fans = AppScreen.follow(user, 500);
        assertTrue(fans instanceof MyFansActivity);
        // The fan list must hold the viewer's own account, which has just followed.
        assertTrue(AppScreen.texts(fans.getWindow().getDecorView()).contains("用户0001"));
        fans.finish();
        AppScreen.follow(user, 300);
        user.findViewById(R.id.ll_his_answers).performClick();
        Activity answers = AppScreen.follow(user, 500);
        assertTrue(answers instanceof MyAnswerActivity);
        // The answerer's answers list shows the question the answer belongs to.
        assertTrue(AppScreen.texts(answers.getWindow().getDecorView()).contains("试用期内解除劳动合同要提前通知吗？"));
        answers.finish();
        user.finish();
        // Finishing the three screens in turn brings main back to the front.
        question.finish();
        AppScreen.follow(main, 300);
        // the circle's trends show what the followed user did
        assertTrue(AppScreen.texts(trends(main).getView()).contains("试用期内提前三日通知即可。"));

        // The me tab holds two function grids; positions in them follow the grid's order, as the
        // inline labels show.
        main.findViewById(R.id.tab_me).performClick();
        AppScreen.follow(main, 500);
        AdapterView<?> functions = main.findViewById(R.id.sgv_other_function);
        functions.performItemClick(functions.getChildAt(1), 1, functions.getItemIdAtPosition(1)); // 我的关注
        Activity follows = AppScreen.follow(main, 500);
        assertTrue(follows instanceof MyFollowActivity);
        ((ViewPager) follows.findViewById(R.id.viewpager)).setCurrentItem(2, false); // users
        AppScreen.follow(follows, 500);
        assertTrue(AppScreen.texts(follows.getWindow().getDecorView()).contains("用户0007"));
        follows.finish();
        AppScreen.follow(main, 300);
        // Real time passes here as well as the looper's, before the next grid item is opened.
        Thread.sleep(600);
        functions.performItemClick(functions.getChildAt(0), 0, functions.getItemIdAtPosition(0)); // 我的收藏
        Activity collected = AppScreen.follow(main, 500);
        assertTrue(collected instanceof MyCollectActivity);
        ((ViewPager) collected.findViewById(R.id.viewpager)).setCurrentItem(2, false); // answers
        AppScreen.follow(collected, 500);
        assertTrue(AppScreen.texts(collected.getWindow().getDecorView()).contains("试用期内提前三日通知即可。"));
        collected.finish();
        AppScreen.follow(main, 300);
        Thread.sleep(600);
        AdapterView<?> mine = main.findViewById(R.id.list_function);
        // The first row of the other list opens the viewer's own questions.
        mine.performItemClick(mine.getChildAt(0), 0, mine.getItemIdAtPosition(0)); // 我的问题
        Activity asked = AppScreen.follow(main, 500);
        assertTrue(asked instanceof MyQuestionActivity);
        assertTrue(AppScreen.texts(asked.getWindow().getDecorView()).contains("试用期内解除劳动合同要提前通知吗？"));
        ((ViewPager) asked.findViewById(R.id.viewpager)).setCurrentItem(1, false); // updates: the answer to it
        AppScreen.follow(asked, 500);
        assertTrue(AppScreen.texts(asked.getWindow().getDecorView()).contains("试用期内提前三日通知即可。"));
    }

    /**
     * Answers an existing question from inside the app and checks that the answer appears under it
     * once the add-answer screen closes.
     */
    @Test
    public void anAnswerGivenInTheAppShowsUnderItsQuestion() throws Exception {
        MainActivity main = circle("13980000002");
        AppScreen.row(latest(main).getView(), "合同约定的违约金过高，法院会调整吗？").performClick();
        Activity question = AppScreen.follow(main, 500);
        assertTrue(question instanceof QuestionDetailActivity);
        // This layout on the question screen opens the add-answer screen.
        question.findViewById(R.id.layout_tianjiadaan).performClick();
        Activity add = AppScreen.follow(question, 500);
        assertTrue(add instanceof AddAnswerActivity);
        // an answer under five characters is refused
        ((EditText) add.findViewById(R.id.et_answer_content)).setText("可以");
        add.findViewById(R.id.layout_right_container).performClick();
        // Two characters fall under the minimum of 5, so the bounds 5 and 30000 come back in the
        // toast and the screen stays.
        assertEquals(add.getString(R.string.add_answer_max_format, 5, 30000), ShadowToast.getTextOfLatestToast());
        assertEquals(add, AppScreen.follow(add, 300));

        ((EditText) add.findViewById(R.id.et_answer_content)).setText("看实际损失，约定过高的可以请求适当减少。");
        add.findViewById(R.id.layout_right_container).performClick();
        // A valid answer closes the add screen and returns to the question, which then shows the
        // new text.
        assertEquals(question, AppScreen.follow(add, 500));
        assertEquals(add.getString(R.string.publish_s), ShadowToast.getTextOfLatestToast());
        AppScreen.follow(question, 500);
        assertTrue(AppScreen.texts(question.getWindow().getDecorView()).contains("看实际损失，约定过高的可以请求适当减少。"));
    }

    /**
     * Opens a topic through its class list, checks that it lists a known question and follows it.
     * The topic's questions then appear in the trends.
     */
    @Test
    public void aTopicOfItsClassShowsItsQuestionsAndIsFollowed() throws Exception {
        MainActivity main = circle("13980000004");
        Fragment topics = page(main, 1);
        // Page 1 is the topics page; its view-all row opens the list of topic classes.
        AppScreen.row(topics.getView(), topics.getString(R.string.view_all)).performClick();
        Activity list = AppScreen.follow(main, 500);
        assertTrue(list instanceof TopicClassListActivity);
        // The row with the topic's name in that list opens the topic's detail.
        AppScreen.row(list, "违约责任").performClick();
        Activity topic = AppScreen.follow(list, 500);
        assertTrue(topic instanceof TopicDetailActivity);
        assertTrue(AppScreen.texts(topic.getWindow().getDecorView()).contains("合同约定的违约金过高，法院会调整吗？"));
        TextView follow = topic.findViewById(R.id.tv_isfollow);
        assertEquals(topic.getString(R.string.follow), follow.getText().toString());
        follow.performClick();
        AppScreen.follow(topic, 300);
        assertEquals(topic.getString(R.string.followed), follow.getText().toString());
        // The follower count reads "1" only if no earlier run on the same server data followed
        // this topic.
        assertEquals(topic.getString(R.string.follow_number2, "1"), ((TextView) topic.findViewById(R.id.tv_topic_follownumber)).getText().toString());
        topic.finish();
        list.finish();
        AppScreen.follow(main, 300);
        // the topic's questions are in the circle's trends
        assertTrue(AppScreen.texts(trends(main).getView()).contains("合同约定的违约金过高，法院会调整吗？"));
    }

    /**
     * Follows a question from its detail screen and then finds it in the me tab's follows.
     */
    @Test
    public void aFollowedQuestionIsInTheUsersFollowedQuestions() throws Exception {
        MainActivity main = circle("13980000008");
        AppScreen.row(latest(main).getView(), "劳动者主动辞职能拿经济补偿吗？").performClick();
        Activity question = AppScreen.follow(main, 500);
        TextView follow = question.findViewById(R.id.tv_isfollow);
        assertEquals(question.getString(R.string.follow), follow.getText().toString());
        follow.performClick();
        AppScreen.follow(question, 300);
        // The label is read again through findViewById after the click, so any rebinding of the
        // head is taken into account.
        assertEquals(question.getString(R.string.followed), ((TextView) question.findViewById(R.id.tv_isfollow)).getText().toString());
        question.finish();
        AppScreen.follow(main, 300);

        main.findViewById(R.id.tab_me).performClick();
        AppScreen.follow(main, 500);
        AdapterView<?> functions = main.findViewById(R.id.sgv_other_function);
        // Grid position 1 opens follows, and its first page already holds the followed question.
        functions.performItemClick(functions.getChildAt(1), 1, functions.getItemIdAtPosition(1)); // 我的关注
        Activity follows = AppScreen.follow(main, 500);
        assertTrue(AppScreen.texts(follows.getWindow().getDecorView()).contains("劳动者主动辞职能拿经济补偿吗？"));
    }

    /**
     * The asker creates a question through the API, then edits its title in the app; a too-short
     * title is refused the same way as when asking.
     */
    @Test
    public void theAskerEditsTheirQuestion() throws Exception {
        register("13980000009");
        // The question is saved straight through the API under the new account, so it is that
        // account's own question when viewed.
        post("remd/savaQuestion", "userId=" + id("13980000009") + "&question=公司拖欠工资怎么办？&articles=401&quizDetail=");
        MainActivity main = circle("13980000009");
        AppScreen.row(latest(main).getView(), "公司拖欠工资怎么办？").performClick();
        Activity question = AppScreen.follow(main, 500);
        // The right-hand button opens the action grid; for one's own question position 0 is edit.
        question.findViewById(R.id.layout_right_container).performClick();
        AppScreen.follow(question, 300);
        AdapterView<?> actions = question.findViewById(R.id.gridview_action);
        actions.performItemClick(actions.getChildAt(0), 0, actions.getItemIdAtPosition(0)); // 编辑问题
        Activity edit = AppScreen.follow(question, 500);
        assertTrue(edit instanceof EditQuestionActivity);
        EditText title = edit.findViewById(R.id.et_title);
        assertEquals("公司拖欠工资怎么办？", title.getText().toString());
        // The edit screen loads the saved title and the question's topic.
        assertTrue(AppScreen.texts(edit.getWindow().getDecorView()).toString(), AppScreen.texts(edit.getWindow().getDecorView()).contains("违约责任"));
        // fewer than five characters stay on the page
        title.setText("拖欠工资");
        edit.findViewById(R.id.layout_right_container).performClick();
        assertEquals(edit.getString(R.string.question_length_format, 5, 100), ShadowToast.getTextOfLatestToast());
        assertEquals(edit, AppScreen.follow(edit, 300));

        title.setText("公司拖欠工资三个月怎么办？");
        edit.findViewById(R.id.layout_right_container).performClick();
        // A valid title closes the edit screen, toasts the modify message and the question shows
        // the new title after a wait.
        assertEquals(question, AppScreen.follow(edit, 500));
        assertEquals(edit.getString(R.string.modify_s), ShadowToast.getTextOfLatestToast());
        AppScreen.follow(question, 500);
        assertTrue(AppScreen.texts(question.getWindow().getDecorView()).contains("公司拖欠工资三个月怎么办？"));
    }

    /**
     * Blacklists a question's asker from their page and checks that the page, opened again, offers
     * reporting but no longer offers blacklisting.
     */
    @Test
    public void aBlackListedUserIsNotOfferedForTheBlackListAgain() throws Exception {
        register("13980000010");
        post("remd/savaQuestion", "userId=" + id("13980000010") + "&question=加班费按什么标准计算？&articles=401&quizDetail=");
        // The viewer (number 11) differs from the asker (number 10), so the asker's page shows the
        // actions offered for other users.
        MainActivity main = circle("13980000011");
        AppScreen.row(latest(main).getView(), "加班费按什么标准计算？").performClick();
        Activity question = AppScreen.follow(main, 500);
        Activity user = asker(question);
        AdapterView<?> actions = menu(user);
        // The blacklist label must be offered before it is clicked at grid position 1.
        assertTrue(AppScreen.texts(actions).contains(user.getString(R.string.share_addblacklist)));
        actions.performItemClick(actions.getChildAt(1), 1, actions.getItemIdAtPosition(1)); // 加入黑名单
        AppScreen.follow(user, 300);
        assertEquals(user.getString(R.string.add_blacklist_s), ShadowToast.getTextOfLatestToast());
        user.finish();
        AppScreen.follow(question, 300);
        // the page opened again knows it from the API
        List<String> offered = AppScreen.texts(menu(asker(question)));
        assertTrue(offered.toString(), offered.contains(user.getString(R.string.share_report_user)) && !offered.contains(user.getString(R.string.share_addblacklist)));
    }

    /**
     * Searches the circle for a keyword, first on its default page for topics and questions, then
     * on page 1 for users.
     */
    @Test
    public void theCirclesSearchFindsTopicsQuestionsAndUsers() throws Exception {
        MainActivity main = circle("13980000005");
        // page(main, 0) is a child of the circle fragment, so its parent's view holds the search
        // button in the left container.
        page(main, 0).getParentFragment().getView().findViewById(R.id.layout_left_container).performClick();
        Activity search = AppScreen.follow(main, 500);
        assertTrue(search instanceof CircleSearchActivity);
        ((EditText) search.findViewById(R.id.et_search)).setText("违约");
        // Only text is set and no search button is clicked, so the wait lets the screen run the
        // query on its own.
        AppScreen.follow(search, 500);
        List<String> found = AppScreen.texts(search.getWindow().getDecorView());
        assertTrue(found.toString(), found.containsAll(Arrays.asList("违约责任", "合同约定的违约金过高，法院会调整吗？")));

        ((EditText) search.findViewById(R.id.et_search)).setText("李");
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // The query and the pager page are changed together, then one wait covers both before the
        // user list is read.
        AppScreen.follow(search, 500);
        assertTrue(AppScreen.texts(search.getWindow().getDecorView()).contains("李华"));
    }

    /**
     * Opens the invite list for a question and checks who is offered, then invites one user and
     * reads the button again after the rows rebind.
     */
    @Test
    public void someoneWhoHasNotAnsweredIsInvitedToAnswer() throws Exception {
        MainActivity main = circle("13980000006");
        AppScreen.row(latest(main).getView(), "合同约定的违约金过高，法院会调整吗？").performClick();
        Activity question = AppScreen.follow(main, 500);
        question.findViewById(R.id.layout_yaoqinghuida).performClick();
        Activity invite = AppScreen.follow(question, 500);
        assertTrue(invite instanceof InvitationListActivity);
        List<String> users = AppScreen.texts(invite.getWindow().getDecorView());
        // not its asker, nor who answered it
        assertTrue(users.toString(), users.contains("李华") && !users.contains("青年律师小周") && !users.contains("张明"));
        View row = AppScreen.first(invite.getWindow().getDecorView(), view -> view.getParent() instanceof RecyclerView
                && AppScreen.texts(view).contains("李华"));
        // The row is the RecyclerView child holding that user's name; its own invite button is
        // clicked.
        row.findViewById(R.id.btn_invitation).performClick();
        AppScreen.follow(invite, 300);
        // the rows are bound again (another user may come to this one)
        row = AppScreen.first(invite.getWindow().getDecorView(), view -> view.getParent() instanceof RecyclerView
                && AppScreen.texts(view).contains("李华"));
        // The button now shows the invited label, read from the newly found row.
        assertEquals(invite.getString(R.string.invitationed), ((TextView) row.findViewById(R.id.btn_invitation)).getText().toString());
    }

    /** A registered user's id, from a login on another device. */
    private static String id(String phone) throws Exception {
        // Logs in through the API with the 32-character MD5 of the shared password, the same one
        // typed into the login screen, and returns result.id from the JSON reply.
        return JSON.parseObject(post("user/login", "account=" + phone + "&password=" + MD5Util.get32MD5String("secret1")))
                .getJSONObject("result").getString("id");
    }

    /** A user registered at the API, logged in from the older main screen's circle tab; the circle tab shown. */
    private static MainActivity circle(String phone) throws Exception {
        // The register call's outcome is ignored, so calling it again for the same number in one
        // test does no harm.
        register(phone); // refused for one registered already
        Activity welcome = AppScreen.launch(new Intent(RuntimeEnvironment.getApplication(), WelComeActivity.class));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS); // the welcome screen's timer
        // After the timer the welcome screen gives way to the main screen, which is returned at
        // the end.
        MainActivity main = (MainActivity) AppScreen.follow(welcome, 500);
        main.findViewById(R.id.tab_circle).performClick();
        AppScreen.follow(main, 500);
        // While logged out, the ask button opens the login screen, which is used here as the way
        // to log in.
        main.findViewById(R.id.fab_ask_question).performClick();
        Activity login = AppScreen.follow(main, 300);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.btn_signin).performClick();
        // A successful sign-in closes the login screen and brings the same main screen back.
        assertEquals(main, AppScreen.follow(login, 500));
        return main;
    }

    /** The circle's latest page, shown. */
    private static Fragment latest(MainActivity main) throws Exception {
        // Index 2 of the circle pager is the latest page; its cast fails loudly if the page order
        // changes.
        CircleLatestFragment latest = (CircleLatestFragment) page(main, 2);
        // The page is refreshed on every call, so questions added to the API since the last load
        // are listed.
        latest.onRefresh();
        AppScreen.follow(main, 500);
        return latest;
    }

    /** The page of a question's asker, from the avatar in its head. */
    private static Activity asker(Activity question) throws Exception {
        // The first avatar in the screen's view tree is taken as the asker's, so this relies on
        // the head coming before the answer rows.
        AppScreen.first(question.getWindow().getDecorView(), view -> view.getId() == R.id.img_user_avatar).performClick();
        Activity user = AppScreen.follow(question, 500);
        assertTrue(user instanceof UserDetailActivity);
        return user;
    }

    /** The actions of a user's page menu, shown. */
    private static AdapterView<?> menu(Activity user) throws Exception {
        // The right-hand button opens the action grid, and the grid is read only after the wait so
        // it holds its items.
        user.findViewById(R.id.layout_right_container).performClick();
        AppScreen.follow(user, 300);
        return user.findViewById(R.id.gridview_action);
    }

    /** The circle's trends page, shown. */
    private static Fragment trends(MainActivity main) throws Exception {
        // Index 3 is the trends page, refreshed on every call so new activity from followed users
        // and topics shows.
        CircleDynamicFragment trends = (CircleDynamicFragment) page(main, 3);
        trends.onRefresh();
        AppScreen.follow(main, 500);
        return trends;
    }

    /** A page of the circle tab (0 recommended, 1 topics, 2 latest, 3 trends), shown. */
    private static Fragment page(MainActivity main, int index) throws Exception {
        // The first fragment that is a CircleFragment is used; any other tab's fragments are
        // passed over.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof CircleFragment) {
                ViewPager pager = page.getView().findViewById(R.id.viewpager);
                // The pager is switched without animation and given time so the chosen page is
                // laid out.
                pager.setCurrentItem(index, false);
                AppScreen.follow(main, 300);
                return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
            }
        }
        // Reached only when the main screen holds no circle fragment, failing the test.
        throw new AssertionError("no circle tab");
    }
}
