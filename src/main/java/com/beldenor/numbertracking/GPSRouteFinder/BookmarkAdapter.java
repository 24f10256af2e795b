/*
 * A list adapter for the bookmark screen that shows each stored place with every
 * underscore-separated word capitalised, starts navigation to the place on a tap, and deletes it
 * on a long press after confirmation. The list it is given is the same object the Bookmark
 * activity holds, so removing an entry here also changes the activity's list. A delete removes the
 * row by id through DataBase and then drops the item from that shared list.
 */
package com.beldenor.numbertracking.GPSRouteFinder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.beldenor.numbertracking.R;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.MyViewHolder> {

    String TAG = "bookmarkAdapter";
    Context context;


    /**
     * Not copied: the constructor keeps the caller's list, and deletes change it in place.
     */
    private List<BookmarkModel> data = null;

    /**
     * The context has to be able to start activities and show AlertDialog windows, as the click
     * handlers use it for both.
     */
    public BookmarkAdapter(List<BookmarkModel> landmark, Context c) {
        context = c;
        this.data = landmark;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bookmarkrow, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final BookmarkAdapter.MyViewHolder myViewHolder, final int i) {

        // Held as final so the click and delete handlers use the bookmark that was bound to this
        // row.
        final BookmarkModel tit = data.get(i);
        String name = tit.getName();

        // Only the display name is changed: each underscore-separated part gets an uppercase first
        // letter and a trailing space. For example, "new_york" is shown as "New York " with a
        // trailing space. Empty parts, as from a leading or doubled underscore, are skipped.
        String[] parts = name.split("_");

        StringBuilder namee = new StringBuilder();

        for (String s : parts) {
            if (s.isEmpty()) {
                continue;
            }
            // substring(0, 1) is safe here because empty parts were skipped above.
            String first = s.substring(0, 1).toUpperCase();
            String afterfirst = s.substring(1);
            // Uppercase first letter
            String result = first + afterfirst;
            // Add space between words
            namee.append(result + " ");
        }


        myViewHolder.title.setText(namee.toString());

        // The row's view id is set to its adapter position.
        myViewHolder.homeView.setId(i);

        myViewHolder.homeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the stored name with spaces turned into plus signs and other reserved
                // characters escaped. For example, "central park" becomes q=central+park.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(tit.getName().replace(" ", "+"), "+")));
                context.startActivity(intent);
            }
        });

        myViewHolder.homeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true below consumes the long press, so the tap handler does not also
                // run.
                new AlertDialog.Builder(context)
                        .setTitle("Delete Bookmark")
                        .setMessage("Do you  want to Delete the bookmark?")
                        .setIcon(android.R.drawable.ic_delete)
                        .setPositiveButton(android.R.string.yes, new DeleteBookmarkConfirmListener())
                        .setNegativeButton(android.R.string.no, null)
                        .show();

                return true;
            }

            //code for deleting a bookmark
            class DeleteBookmarkConfirmListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    DataBase db = new DataBase(context);
                    db.open();

                    // Deletes by the row's id, read as a string by getAllPlaces.
                    db.deleteLoc(tit.getId());
                    db.close();

                    // Removes the item from the shared list, so Bookmark's names shrinks too;
                    // notifyDataSetChanged rebinds every row, and each row then gets its current
                    // position.
                    data.remove(i);
                    notifyDataSetChanged();
                    Toast.makeText(context, "Boolmark Deleted", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * homeView is the whole row, which receives the tap and long-press handlers; title shows the
     * formatted name.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View homeView;
        TextView title;


        public MyViewHolder(View row) {
            super(row);
            homeView = row;
            title = (TextView) row.findViewById(R.id.title);
        }
    }
}
