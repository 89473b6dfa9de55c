/*
 * Shows a course's title, content, credit, author, hospital, description and objective, read from
 * the StudyDetail passed under the "studydetail" argument. ButterKnife binds the views, and
 * initData fills them once; the other setup hooks do nothing.
 */
package com.belleto.ui.fragment;

import android.widget.TextView;

import butterknife.BindView;

import com.belleto.bean.PiLearn;
import com.belleto.bean.StudyDetail;
import com.belleto.bean.StutyUserInfo;
import com.belleto.ui.R;

public class CourseDetailFragment extends com.zenvabex.base.BaseFragment {
    @BindView(R.id.fragment_detail_courseTitle)
    TextView courseTitle;
    @BindView(R.id.fragment_detail_courseContent)
    TextView courseContent;
    @BindView(R.id.fragment_detail_courseCredit)
    TextView courseCredit;
    @BindView(R.id.fragment_detail_courseAuthor)
    TextView courseAuthor;
    @BindView(R.id.fragment_detail_courseHospital)
    TextView courseHospital;
    @BindView(R.id.fragment_detail_courseDesc)
    TextView courseDesc;
    @BindView(R.id.fragment_detail_coursePourse)
    TextView coursePourse;
    private StudyDetail studyDetail;

    @Override
    protected int getLayout() {
        return R.layout.fragment_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Without a StudyDetail, every view keeps the text from its layout.
        studyDetail = (StudyDetail) getArguments().getSerializable("studydetail");
        if (studyDetail != null) {
            PiLearn course = studyDetail.getCourse();
            StutyUserInfo user = studyDetail.getUser();

            courseTitle.setText(course.getName());
            courseContent.setText(course.getKl());
            // Appending "" hands text to setText, so the credit value is never taken as a string
            // resource id.
            courseCredit.setText(course.getCredit() + "");
            courseAuthor.setText(user.getUserName());
            courseHospital.setText(user.getHospital());
            courseDesc.setText(course.getDescribes());
            coursePourse.setText(course.getObjective());
        }
    }

}
