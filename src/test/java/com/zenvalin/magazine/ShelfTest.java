package com.zenvalin.magazine;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.zenvalin.magazine.activities.ShelfActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShelfTest extends ServerTestCase {

    @Test
    public void shelfShowsServersIssues() throws Exception {
        ShelfActivity shelf = Robolectric.buildActivity(ShelfActivity.class).setup().get();
        settle();
        RecyclerView grid = shelf.findViewById(R.id.recyler_view);
        List<String> shown = texts(grid);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Autumn 2024", "Subscribe", "Summer 2024")));
        assertTrue(server.getRequests().contains("GET /covers/summer-2024.png"));
    }
}
