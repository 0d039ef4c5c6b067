/*
 * Displays a list of dimension strings handed in through the intent, drawn with
 * ResizeDimensionList's row adapter. When a row is tapped, it returns that row's text to the
 * caller as "selectedDimensions" with result code 10 and then finishes.
 */
package com.lorlatec.image.compressor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import learning.enlargeandcorrectimage.imagecompressor.apps.R;

public class ResizeMethodListExtended extends AppCompatActivity {

    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dimensionlist);
        // The caller must supply this extra. If the list is missing, dims is null and the toArray
        // call below throws.
        ArrayList<String> dims = getIntent().getStringArrayListExtra("EXTENDED_LIST_OF_DIMENSIONS");

        listView = findViewById(R.id.dimensionListView);
        ResizeDimensionList.DimensionRowAdapter adapter = new ResizeDimensionList.DimensionRowAdapter(ResizeMethodListExtended.this, dims.toArray(new String[dims.size()]));
        listView.setAdapter(adapter);

        listView.setTextFilterEnabled(true);

        // Clicking a row returns its dimension text to the caller
        listView.setOnItemClickListener(new DimensionClickListener(this));

    }

    public void returnSelectedDimension(String dim)
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("selectedDimensions",dim);
        // Result code 10 is the value Selected_Image_Grid.onActivityResult checks before it parses
        // the dimension string.
        setResult(10,returnIntent);
        finish();
    }

    /**
     * Holds the owning activity so a click can hand the chosen text back through
     * returnSelectedDimension.
     */
    class DimensionClickListener implements AdapterView.OnItemClickListener
    {

        final ResizeMethodListExtended activity;

        DimensionClickListener(ResizeMethodListExtended a)
        {
            activity = a;
        }

        public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
        {
            // Reads the text shown in the row's dim_row view rather than indexing dims by pos, so
            // the returned string is exactly what the user saw.
            TextView t = view.findViewById(R.id.dim_row);
            activity.returnSelectedDimension( t.getText().toString());
        }
    }

}
