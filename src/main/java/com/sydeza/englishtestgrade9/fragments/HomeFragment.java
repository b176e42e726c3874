/*
 * Shows the exams of one book and opens a chosen exam in its detail screen. Once the view exists
 * it first draws any copy of the book kept in the BooksSql and ExamsSql tables. If the network is
 * up, it then fetches the book in the background, stores the book and its exams, and redraws.
 * Offline or on an empty result it falls back to the stored copy, and shows the no-internet panel
 * only when none exists. Each resume re-reads the user exam records so the adapter's completion
 * state stays current.
 */
package com.sydeza.englishtestgrade9.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sydeza.asynctask.AsyncGetBookDetail;
import com.sydeza.englishlib.Books;
import com.sydeza.englishlib.Constants;
import com.sydeza.englishlib.Exams;
import com.sydeza.englishlib.ResponseObject;
import com.sydeza.englishlib.UserExams;
import com.sydeza.englishtestgrade9.ExamDetailActivity;
import com.sydeza.englishtestgrade9.R;
import com.sydeza.englishtestgrade9.adapters.ExamAdapter;
import com.sydeza.sqlite.BooksSql;
import com.sydeza.sqlite.ExamsSql;
import com.sydeza.sqlite.UserExamsSql;
import com.sydeza.utils.DeviceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ExamAdapter.ExamItemOnClickHandler {
    /**
     * Root view kept across onCreateView calls; if inflating throws, the previous value (possibly
     * null) is what gets returned.
     */
    private View view;

    /**
     * Set in onAttach; every network check and table call below uses it, so they work only while
     * attached.
     */
    private Context mContext;
    private AppCompatActivity myAppCompatActivity;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ExamAdapter mExamAdapter;

    /**
     * Book currently drawn; replaced by the stored copy in showFromLocal and by the fetched one in
     * taskPostExcute.
     */
    private Books mBooks;
    /**
     * Set true in taskPreExcute and false in taskPostExcute, so a reload tap during a fetch starts
     * no second task.
     */
    private boolean isLoading = false;
    /**
     * Handed to the adapter at creation; refreshUI replaces it with the book's exams so onClick
     * indexes the same list the adapter shows.
     */
    private List<Exams> examsList = new ArrayList<>();
    private List<UserExams> lUserExams = new ArrayList<>();

    // view aler
    private RelativeLayout viewAlert;
    private LinearLayout viewNoInternet;
    private ProgressBar pbLoading;
    private Button btnReload;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            // A view kept from an earlier onCreateView is detached from its old parent, if it
            // still has one, before a new one is inflated.
            if (view != null && view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            view = inflater.inflate(R.layout.fragment_home, container, false);
            mRecyclerView = view.findViewById(R.id.mRecyclerView);
            viewAlert = view.findViewById(R.id.viewAlert);
            pbLoading = view.findViewById(R.id.pbLoading);
            viewNoInternet = view.findViewById(R.id.viewNoInternet);
            btnReload = view.findViewById(R.id.btnReload);
            btnReload.setOnClickListener(this);


            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // Reverse layout places item 0 at the bottom, so the first exam sits lowest and later
            // exams stack above it.
            mLayoutManager.setReverseLayout(true);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // Passing this as handler routes item taps to onClick(Exams, int).
            mExamAdapter = new ExamAdapter(getContext(), examsList, this);
            mRecyclerView.setAdapter(mExamAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here rather than in onCreateView because it touches the views found there.
        getBookDetail();
    }

    @Override
    public void onResume() {
        super.onResume();

        //refresh list completed
        lUserExams = UserExamsSql.getAll(mContext);
        // Also runs on return from the activity started in onClick, so completion records are
        // re-read without a refetch.
        mExamAdapter.setlUserExams(lUserExams);
        mExamAdapter.notifyDataSetChanged();
    }

    /**
     * Touches only the overlay and spinner; the list and the no-internet panel keep their current
     * visibility.
     */
    public void showWaiting(boolean isShow){
        if(isShow){
            viewAlert.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.VISIBLE);
        }else{
            viewAlert.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * True hides the spinner and list and shows the panel holding the reload button; false hides
     * the overlay and brings the list back.
     */
    public void showNoInternet(boolean isShow){
        if(isShow){
            viewAlert.setVisibility(View.VISIBLE);
            viewNoInternet.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            viewAlert.setVisibility(View.GONE);
            viewNoInternet.setVisibility(View.GONE);
            pbLoading.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void getBookDetail() {
        if (!isLoading) {
            if (DeviceUtils.checkNetworkEnable(mContext)) {
                showNoInternet(false);
                // Type 1: a stored book is drawn at once, but a missing one shows no panel yet
                // because the fetch may still succeed.
                showFromLocal(1);
                AsyncGetBookDetail asyncGetBookDetail = new AsyncGetBookDetail(mContext, Constants.Exam9to10_BookId) {
                    @Override
                    protected void taskPreExcute() {
                        isLoading = true;
                        // The spinner appears only when nothing usable is drawn yet; with a stored
                        // book whose id is positive, the fetched copy silently redraws over it.
                        if(mBooks == null || (mBooks != null && mBooks.getBookId() <= 0)){
                            showWaiting(true);
                        }
                    }

                    @Override
                    protected void taskPostExcute(ResponseObject<Books> result) {
                        super.taskPostExcute(result);
                        showWaiting(false);
                        isLoading = false;
                        // A null result or null data falls back to type 2, so the panel shows only
                        // when no stored book exists either.
                        if (result != null && result.getData() != null) {
                            mBooks = result.getData();
                            saveBook();
                            refreshUI();
                        }else{
                            showFromLocal(2);
                        }
                    }
                };
                asyncGetBookDetail.execute();
            } else {
               // Offline, no fetch follows, so type 2 lets a missing book show the no-internet
               // panel.
               showFromLocal(2);
            }
        }
    }

    /**
     * Type 2 shows the no-internet panel when nothing is stored; any other value, such as 1,
     * leaves the screen unchanged in that case.
     */
    private void showFromLocal(int type) {
        mBooks = getInforBookLocal();
        if(mBooks!=null){
            showNoInternet(false);
            refreshUI();
        }else {
            if(type==2){
                showNoInternet(true);
            }
        }
    }

    /**
     * Stores the book, then each of its exams; an exception is printed and swallowed, and
     * refreshUI still draws from mBooks.
     */
    private void saveBook(){
        try {
            if(mBooks!=null){
                BooksSql.insert(mBooks, mContext);
                saveExams(mBooks.getExams());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void saveExams(List<Exams> examsList){
        try {
            // A null or empty exam list stores nothing.
            if(examsList!=null && examsList.size()> 0){
                for(Exams e : examsList){
                    ExamsSql.insert(e, mContext);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the stored book only when its id equals the constant; its exams replace getExams
     * only if at least one is found. Returns null on a miss or any exception.
     */
    private Books getInforBookLocal() {
        try {
            Books books = BooksSql.get(Constants.Exam9to10_BookId, mContext);
            if (books!=null && books.getBookId() == Constants.Exam9to10_BookId) {
                List<Exams> lExams = ExamsSql.getAllByBook(books.getBookId(), mContext);
                if(lExams!=null && lExams.size()>0){
                    books.setExams(lExams);
                }
                return books;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    private void refreshUI() {
        if (mBooks != null) {
            showWaiting(false);
            showNoInternet(false);
            // examsList is reassigned as well as the adapter's list, keeping onClick's position
            // lookup in step with the rows shown.
            examsList = mBooks.getExams();
            lUserExams = UserExamsSql.getAll(mContext);
            mExamAdapter.setExamsList(examsList);
            mExamAdapter.setlUserExams(lUserExams);
            mExamAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        myAppCompatActivity = (AppCompatActivity) context;
    }

    @Override
    public void onClick(View v) {
        // Only the reload button registers this listener.
        switch (v.getId()) {
            case R.id.btnReload:
                getBookDetail();
                break;
        }
    }

    @Override
    public void onClick(Exams exams, int position) {
        // Offline, a toast appears and no exam opens, regardless of position.
        if (DeviceUtils.checkNetworkEnable(mContext)) {
            // an exam opens only once the one before it is completed
            boolean isValid = true;
            // Example: a tap at position 2 opens only if some user record has the exam id of index
            // 1 and a complete status of 1; position 0 always opens.
            if(position > 0){
                isValid = false;
                lUserExams = UserExamsSql.getAll(mContext);
                Exams beforeExams = examsList.get(position - 1);
                for(int i = 0 ; i < lUserExams.size(); i++){
                    if(lUserExams.get(i).getExamId() == beforeExams.getExamId() && lUserExams.get(i).getCompleteStatusId() == 1){
                        isValid = true;
                        break;
                    }
                }
            }
            if(isValid){
                Intent intent = new Intent(mContext, ExamDetailActivity.class);
                Gson gson = new Gson();
                // The exam travels as a Gson JSON string under the extra key "Exams".
                intent.putExtra("Exams", gson.toJson(exams));
                myAppCompatActivity.startActivity(intent);
            }else{
                // The message is formatted with the total number of exams, as a string.
                showAlert(String.format(getString(R.string.msg_working_sequentially), examsList.size() + ""));
            }
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.msg_not_internet_view_exam), Toast.LENGTH_LONG).show();
        }
    }

    private void showAlert(String msg){
        try {
            // A null or empty message shows nothing. The dialog cannot be cancelled by back or
            // outside taps; the close button only dismisses it.
            if(msg!=null && msg.length() > 0){
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogTheme);
                builder.setTitle(getString(R.string.title_alert));
                builder.setMessage(msg);
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.btn_alert_close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                builder.show();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
