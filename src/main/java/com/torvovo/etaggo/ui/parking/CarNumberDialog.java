/*
 * Shows a list of car-number strings in a dialog that spans the screen width and is pinned to the
 * top of the screen at a given pixel offset. The entry at index isSelect is drawn highlighted.
 * Tapping a row reports its adapter position to the listener set through
 * setCarNumberClickListener. After the first layout pass, the window height is capped at 80% of
 * the screen height if the list is taller than that.
 */
package com.torvovo.etaggo.ui.parking;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvovo.etaggo.R;

import java.util.List;

public class CarNumberDialog extends Dialog {
    private RecyclerView carNumberRv;
    private CarNumberAdapter adapter;
    /**
     * Read when a row is tapped rather than when the adapter is built, so it may be set after
     * construction. While it is null, taps do nothing.
     */
    private CarNumberClickListener carNumberClickListener;

    public void setCarNumberClickListener(CarNumberClickListener carNumberClickListener) {
        this.carNumberClickListener = carNumberClickListener;
    }

    public interface CarNumberClickListener{
        void onCarNumberClick(int position);
    }
    /**
     * isSelect is the index of the row to highlight; a value outside the list's range, such as -1,
     * highlights no row. topMargin is a pixel offset from the top edge of the screen.
     */
    public CarNumberDialog(Context context, List<String>carNumberList, int isSelect, int topMargin ) {
        super(context);
        setContentView(R.layout.dialog_car_number);
        // Kept final so the layout listener below can compare against it after the constructor has
        // returned.
        final int screenHeight = context.getResources().getDisplayMetrics().heightPixels; // 螢幕的高度
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP;
            // Because gravity is TOP, y is measured down from the top edge, so the dialog starts
            // topMargin pixels below it.
            params.y = topMargin;

            window.setAttributes(params);
            setCanceledOnTouchOutside(true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        carNumberRv = findViewById(R.id.eparking_car_number_rv);
        adapter = new CarNumberAdapter(context,carNumberList,isSelect);
        carNumberRv.setAdapter(adapter);
        // The list's real height is only known after layout. This listener therefore checks it
        // once and then unregisters itself, so later layouts do not change the window again.
        carNumberRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 在布局完成後獲取目標視圖的高度
                int rvHeight = carNumberRv.getHeight();
                // 判斷是否超過螢幕高度的 80%
                if (rvHeight > screenHeight * 0.8) {
                    // 超過，設置視窗的高度為 80%
                    if (window != null) {
                        WindowManager.LayoutParams params = window.getAttributes();
                        // For example, with screenHeight 2000 a 1700px list exceeds 1600, so the
                        // window becomes 1600px tall and the RecyclerView has to scroll within
                        // that space.
                        params.height = (int) (screenHeight * 0.8); // 設置高度為螢幕高度的 80%
                        window.setAttributes(params);
                    }
                }
                // 移除全局佈局監聽器，以避免重複觸發
                carNumberRv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * A non-static inner class, so bound rows can reach the dialog's carNumberClickListener field.
     */
    class  CarNumberAdapter extends RecyclerView.Adapter<CarNumberAdapter.ViewHolder> {
        private Context context;
        private List<String> carNumberList ;
        private int isSelect;

        public CarNumberAdapter( Context context, List<String> carNumberList, int isSelect){
            this.context = context;
            this.carNumberList = carNumberList;
            this.isSelect = isSelect;
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_car_number, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String carNumber = carNumberList.get(position);
            holder.itemCarNumber.setText(carNumber);
            // Both branches set the text color and the background because row views are recycled.
            // Without the else branch, a view reused from the highlighted row would keep its green
            // style.
            if(isSelect == position){
                holder.itemCarNumber.setTextColor(ContextCompat.getColor(context, R.color.LightGreen));
                holder.itemCarNumber.setBackgroundResource(R.drawable.bg_blue_gray_radius8_green);
            } else {
                holder.itemCarNumber.setTextColor(ContextCompat.getColor(context, R.color.Text_Black_80));
                holder.itemCarNumber.setBackgroundResource(R.drawable.bg_radius8_light_gray_2);
            }

            holder.itemView.setOnClickListener(v->{
                if(carNumberClickListener != null){
                    // The position is read at tap time instead of reusing the bound position,
                    // because the holder may be rebound to another row between binding and the
                    // click.
                    carNumberClickListener.onCarNumberClick(holder.getAdapterPosition());
                }
            });

        }

        @Override
        public int getItemCount() {
            return carNumberList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            private TextView itemCarNumber;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                itemCarNumber = itemView.findViewById(R.id.item_car_number);
            }
        }
    }
}
