/*
 * Robolectric tests for the leave-note screens: one test checks that the current and history tabs
 * each list one note, one sends a request to a chosen teacher and sees it listed, and one checks
 * the form's refusals. leaveNotes logs in as child 1001 of class 101 and opens the note list from
 * the class-round tab. askForLeave opens the request form from that list, and pick fills in the
 * form's date and time dialogs. The notes and note helpers read the list's data adapter, so they
 * can be polled through waitFor while the list loads.
 */
package com.android.jj.superstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TimePicker;

import com.android.jj.superstudent.entity.LeaveInfo;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LeaveTest extends AppTestCase {

    private SickLeaveActivity leaveNotes() throws Exception {
        // The login must be stored before SuperActivity is built, because the main screen reads it
        // during setup.
        loggedIn("1001", "101");
        final SuperActivity main = Robolectric.buildActivity(SuperActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_class_round).performClick();
        // The sick-leave entry appears only after the tab's content is loaded, so it is polled for
        // before it is clicked.
        waitFor(() -> main.findViewById(R.id.txt_sick_leave) != null);
        main.findViewById(R.id.txt_sick_leave).performClick();
        return follow(main, SickLeaveActivity.class);
    }

    private static int notes(Activity screen) {
        ListView list = screen.findViewById(R.id.lv_leave);
        // A missing list returns -1 instead of throwing, so a waitFor poll can run before the list
        // exists. The count comes from the wrapped adapter, so header and footer views are not
        // counted.
        return list == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static LeaveInfo note(Activity screen, int i) {
        ListView list = screen.findViewById(R.id.lv_leave);
        // Index i counts data rows only, so index 0 is the first note whatever headers the list
        // carries.
        return (LeaveInfo) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
    }

    private RequestLeaveActivity askForLeave(SickLeaveActivity notes) throws Exception {
        notes.findViewById(R.id.make_leave).performClick();
        final RequestLeaveActivity ask = follow(notes, RequestLeaveActivity.class);
        // The form is used only after the default teacher name is shown, which shows that its
        // startup load has finished.
        waitFor(() -> "王老师".equals(text(ask, R.id.tv_choose_teacher)));
        return ask;
    }

    /** Picks a time in the picker the row opens: this many days from now, at this hour. */
    private static void pick(Activity ask, int row, int days, int hour) {
        // The row click opens the dialog, so the latest dialog is the one this call must fill in.
        ask.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Days are added to today, so pick(ask, row, 1, 8) gives tomorrow at 08:00. Calendar
        // months are zero-based, as DatePicker expects.
        day.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) dialog.findViewById(R.id.dp_leave_date)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = dialog.findViewById(R.id.tp_leave_time);
        time.setHour(hour);
        // The minute is always 0, so the chosen time shows as "HH:00", which the suffix checks
        // below rely on.
        time.setMinute(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirm button posted, so the form's fields are
        // up to date when this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void bothTabsListTheNotes() throws Exception {
        final SickLeaveActivity notes = leaveNotes();
        waitFor(() -> notes(notes) == 1);
        // The current tab is shown first and holds exactly one note.
        assertEquals("家里有事", note(notes, 0).n_content);
        notes.findViewById(R.id.home_work_historyaspect).performClick();
        // The history tab also lists a single note; the wait passes only once that note carries
        // the teacher's reply.
        waitFor(() -> notes(notes) == 1 && "同意，好好休息".equals(note(notes, 0).n_reply));
        notes.findViewById(R.id.home_work_todayaspect).performClick();
        waitFor(() -> notes(notes) == 1 && "家里有事".equals(note(notes, 0).n_content));
    }

    @Test
    public void leaveIsAskedOfTheChosenTeacherAndListed() throws Exception {
        final SickLeaveActivity notes = leaveNotes();
        RequestLeaveActivity ask = askForLeave(notes);

        ask.findViewById(R.id.choose_teacher_layout).performClick();
        // The chooser intent is kept so that its result can be delivered back to the form under
        // the same request.
        Intent choose = shadowOf(ask).getNextStartedActivity();
        SelectClassActivity teachers = Robolectric.buildActivity(SelectClassActivity.class, choose).setup().get();
        assertEquals("请选择老师", text(teachers, R.id.tvTitle));
        ListView list = teachers.findViewById(R.id.home_work_clzss);
        // The first teacher's checkbox is ticked before anything is touched, so confirming right
        // away returns that teacher.
        assertTrue(((android.widget.CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_select_class)).isChecked());
        teachers.findViewById(R.id.btnRight).performClick();
        assertEquals("9001", shadowOf(teachers).getResultIntent().getStringExtra("SelectClassActivity.selectedID"));
        // Robolectric does not pass results between activities by itself, so the chooser's result
        // code and intent are handed to the form by hand.
        shadowOf(ask).receiveResult(choose, shadowOf(teachers).getResultCode(), shadowOf(teachers).getResultIntent());

        // The leave runs from tomorrow 08:00 to the day after at 17:00, so the end comes after the
        // start.
        pick(ask, R.id.start_time_layout, 1, 8);
        pick(ask, R.id.stop_time_layout, 2, 17);
        assertTrue(text(ask, R.id.tv_start_time).endsWith("08:00"));
        ((EditText) ask.findViewById(R.id.request_reason)).setText("去医院复查");
        ask.findViewById(R.id.tv_title_right).performClick();
        // The form finishes only when the server accepts the request; the success toast is checked
        // afterwards.
        waitFor(ask::isFinishing);
        assertEquals(app.getString(R.string.leave_request_success), toast());

        // The list is sent an OK result as though the form had returned, and the new request then
        // appears in the list.
        shadowOf(notes).receiveResult(new Intent(notes, RequestLeaveActivity.class), Activity.RESULT_OK, null);
        waitFor(() -> notes(notes) == 2);
        // The new note is at index 0, above the older one, and carries the reason and the chosen
        // teacher's id 9001.
        assertEquals("去医院复查", note(notes, 0).n_content);
        assertEquals("9001", note(notes, 0).n_receiver_uid);
    }

    @Test
    public void checksRefuseEmptyReasonsAndWrongTimes() throws Exception {
        RequestLeaveActivity ask = askForLeave(leaveNotes());
        ask.findViewById(R.id.tv_title_right).performClick();
        // The empty reason is checked as soon as submit is pressed, so the toast is asserted with
        // no wait.
        assertEquals("理由不能为空", toast());

        ((EditText) ask.findViewById(R.id.request_reason)).setText("出门");
        pick(ask, R.id.start_time_layout, 3, 9);
        // The start is three days ahead and the end two days ahead, so the end comes before the
        // start and the order error is raised.
        pick(ask, R.id.stop_time_layout, 2, 9);
        ask.findViewById(R.id.tv_title_right).performClick();
        assertEquals(app.getString(R.string.leave_error_startend_time), toast());

        // The end moves to 40 days ahead, 37 days after the start, which brings the too-long error
        // instead.
        pick(ask, R.id.stop_time_layout, 40, 9);
        ask.findViewById(R.id.tv_title_right).performClick();
        assertEquals(app.getString(R.string.leave_error_longer_time), toast());
        // The server still holds two notes, so none of the refused requests was stored.
        assertEquals(2, server.all("notes").size());

        // Only today raises an hour already past: the same day a year on keeps it.
        Calendar now = Calendar.getInstance(), later = (Calendar) now.clone();
        later.add(Calendar.YEAR, 1);
        // One hour before now, floored at 0: at 14:20 this gives 13, and at 00:20 it gives 0.
        int hour = Math.max(now.get(Calendar.HOUR_OF_DAY) - 1, 0);
        // The millisecond gap is turned into days and rounded, which gives 365, or 366 across a
        // leap day.
        pick(ask, R.id.start_time_layout, Math.round((later.getTimeInMillis() - now.getTimeInMillis()) / 86400000f), hour);
        assertTrue(text(ask, R.id.tv_start_time).endsWith(String.format("%02d:00", hour)));

        // A reason past 100 characters loses the character just typed.
        EditText reason = ask.findViewById(R.id.request_reason);
        reason.setText(new String(new char[100]).replace('\0', '病'));
        reason.setSelection(100);
        reason.getText().append('好');
        // Appending a 101st character leaves the length at 100, and the cursor stays at position
        // 100.
        assertEquals(100, reason.length());
        assertEquals(100, reason.getSelectionStart());
    }
}
