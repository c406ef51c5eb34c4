/*
 * Feeds a RecyclerView with article rows, showing at most the first five of whatever list was last
 * set. setArticleList replaces the whole backing list and triggers a full rebind, and getItemCount
 * caps how many rows the view requests. Each bind fills the row from a generated view binding and
 * attaches a tap handler that reports the article URL, the lane section fixed at construction and
 * the row position.
 */
package app.carlist6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.binding.ArticleContentsItemBinding;
import net.obleza.cssroid.dto.ArticleContent;
import net.obleza.cssroid.dto.ArticleContentList;

public final class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ArticleViewHolder> {

    private final ArticleClickListener listener;
    /**
     * Filled only by setArticleList and starts empty, so getItemCount returns 0 until data
     * arrives.
     */
    private final List<ArticleContent> articles;
    /**
     * Passed unchanged to every click callback so the listener can tell which lane a tap came
     * from.
     */
    private final String laneSection;

    public interface ArticleClickListener {
        void onArticleClick(String articleUrl, @NonNull String laneSection, int position);
    }

    public ArticleListAdapter(@NonNull ArticleClickListener listener, @NonNull String laneSection) {
        super();
        this.listener = listener;
        this.laneSection = laneSection;
        this.articles = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        // position stays below getItemCount, so only indexes 0 to 4 are ever read; any later
        // articles are stored but never bound.
        holder.bind(articles.get(position), listener, laneSection, position);
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        ArticleContentsItemBinding binding = ArticleContentsItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new ArticleViewHolder(binding);
    }

    public void setArticleList(@NonNull ArticleContentList list){
        articles.clear();
        articles.addAll(list.getArticleList());
        // The whole list is swapped, so every row is invalidated rather than diffed.
        notifyDataSetChanged();
    }

    // Shows at most five articles.
    @Override
    public int getItemCount() {
        // For example, 8 articles give 5 rows, 3 give 3, and an empty list gives 0.
        if (articles.size() > 5) {
            return 5;
        } else {
            return articles.size();
        }
    }

    public static final class ArticleViewHolder extends RecyclerView.ViewHolder{

        private final ArticleContentsItemBinding binding;

        public ArticleViewHolder(@NonNull ArticleContentsItemBinding itemViewBinding) {
            super(itemViewBinding.getRoot());

            binding = itemViewBinding;
        }

        public void bind(@NonNull ArticleContent item, @NonNull ArticleClickListener listener, @NonNull String laneSection, int position) {
            binding.articleContentsImage.setImageUrl(item.getImageUrl());
            binding.articleContentsTitle.setText(item.getTitle());
            binding.articleContentsUpdateDate.setText(item.getUpdateDate());
            // The handler captures the position and item given to this bind, and each rebind of
            // the holder replaces it.
            binding.getRoot().setOnClickListener(view -> onArticleClick(listener, item, laneSection, position, view));
        }

        private static void onArticleClick(ArticleClickListener listener, ArticleContent item, String laneSection, int position, View view) {
            listener.onArticleClick(item.getUrl(), laneSection, position);
        }
    }
}
