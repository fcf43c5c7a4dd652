/*
 * Shows every Doc.Type value as a row in a RecyclerView and passes a tapped row's type to the
 * hosting DocActivity's onDocClick. onFinishInflate fills the fields that the inner adapter reads,
 * so binding relies on inflation having finished.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.util.DividerItemDecoration;

public class DocListView extends LinearLayout {

  Doc.Type[] docTypes;
  DocClickListener listener;
  LayoutInflater inflater;

  public DocListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Requires a DocActivity context, or the cast throws.
    DocActivity activity = (DocActivity) getContext();
    docTypes = Doc.Type.values();
    inflater = LayoutInflater.from(getContext());
    // The method reference binds the activity that is the context at inflation time.
    listener = activity::onDocClick;

    RecyclerView recyclerView = findViewById(R.id.list);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
    recyclerView.setAdapter(new Adapter());
  }

  interface DocClickListener {

    void onDocClick(Doc.Type docType);
  }

  class Adapter extends RecyclerView.Adapter<ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new ViewHolder(
          inflater.inflate(R.layout.doc_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      // Row position indexes straight into docTypes, so rows follow the enum's declaration order.
      holder.text.setText(docTypes[position].name);
      // Captures the bound position, which stays valid because docTypes never changes after
      // inflation.
      holder.view.setOnClickListener(v -> listener.onDocClick(docTypes[position]));
    }

    @Override
    public int getItemCount() {
      // One row per Doc.Type value, so an enum with no values gives an empty list.
      return docTypes.length;
    }
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps the whole row view so the click listener covers the entire row, not just the text.
     */
    final View view;
    final TextView text;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      view = itemView;
      text = view.findViewById(R.id.text);
    }
  }
}
