/*
 * Checks a hand-built data binding and a header-aware list adapter under Robolectric with a bare
 * Application. The first test wraps an inflated root in its generated binding class and checks
 * that the binding's fields are the same view objects an id lookup finds. The second lays out a
 * one-header, two-item adapter in a real RecyclerView and checks that a child click reports the
 * data index, not the adapter index.
 */
package com.alsania.ui.binding;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    /** The layout's binding holds its views, found by id, and is found again from its root. */
    @Test
    public void inflatesLayoutIntoItsBindingWithViewsBound() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // The layout is inflated with no parent and not attached, so the binding below is
        // constructed over a ready root instead of inflating through DataBindingUtil.
        View root = inflater.inflate(R.layout.room_newbie_timer_layout, null, false);
        RoomNewbieTimerBinding binding = new RoomNewbieTimerLayoutBinding(null, root);

        assertSame(binding.getRoot().findViewById(R.id.time_text), binding.timeText);
        assertSame(binding.getRoot().findViewById(R.id.animation_view), binding.animationView);
        // This passes only if constructing the binding tags the root with it, since getBinding
        // reads the binding back from the view.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    /** A child click reports the item's position in the data, not counting the header row. */
    @Test
    public void childClickPositionSkipsHeader() {
        List<String> data = new ArrayList<>(Arrays.asList("a", "b"));
        BaseQuickAdapter<String, BaseViewHolder> adapter =
                new BaseQuickAdapter<String, BaseViewHolder>(R.layout.general_empty_view_layout, data) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        // Registering the text view as a clickable child is what routes its clicks
                        // to the child click listener set below.
                        helper.setText(R.id.empty_text, item).addOnClickListener(R.id.empty_text);
                    }
                };
        adapter.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        // A one-slot array is used because the lambda can only capture effectively final locals;
        // -1 marks that no click has happened yet.
        final int[] clicked = {-1};
        adapter.setOnItemChildClickListener((a, view, position) -> clicked[0] = position);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The fixed 400 by 2000 size gives the list room to lay out its rows, and the idle after
        // it runs the pending layout so the view holders exist.
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 2000));
        shadowOf(Looper.getMainLooper()).idle();

        // Adapter position 1 is the first data row because the header holds position 0, so
        // clicking "a" must report data index 0.
        TextView first = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.empty_text);
        assertEquals("a", first.getText().toString());
        first.performClick();
        assertEquals(0, clicked[0]);
    }
}
