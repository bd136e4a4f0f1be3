/*
 * A LinearLayout section header that inflates its layout into itself, aligns its content to the
 * bottom and shows one text view. That text view is hidden whenever the text is null or empty.
 * Every constructor ends in the three-argument one, so initView always runs before setText.
 */
package ui.groupsection;

import app.support.StringUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.R;

public class GroupListSectionView extends LinearLayout {

    public TextView textView;

    public GroupListSectionView(Context context) {
        // Without an explicit style attribute, the library's section view style serves as the
        // default.
        this(context, null, R.attr.QMUIGroupListSectionViewStyle);
    }

    public GroupListSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.QMUIGroupListSectionViewStyle);
    }

    public GroupListSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public final void initView(Context context){
        // Inflated with attachToRoot true, so the layout's children become children of this view
        // before the text view is looked up.
        LayoutInflater.from(context).inflate(R.layout.qmui_group_list_section_layout, this, true);
        setGravity(Gravity.BOTTOM);
        textView = findViewById(R.id.group_list_section_header_textView);
    }


    public TextView getTextView(){
        return textView;
    }

    public GroupListSectionView(Context context, CharSequence text) {
        this(context);
        setText(text);
    }

    public GroupListSectionView(Context context, CharSequence text, boolean ignoreBottomBorder){
        this(context);
        if (ignoreBottomBorder) {
            // Zeroes only the bottom padding that the style set, keeping the left, top and right
            // padding.
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        }
        setText(text);
    }



    public void setText(CharSequence text){
        // Null or empty text hides the view so the header shows no blank line; the text is
        // assigned either way.
        if (StringUtils.isEmpty(text)){
            textView.setVisibility(GONE);
        }else{
            textView.setVisibility(VISIBLE);
        }
        textView.setText(text);
    }

    public void setTextGravity(int gravity){
        textView.setGravity(gravity);
    }

}
