package com.belleto.ui.activity;

/**
 * 课程详情（收藏的课程、我的课程进入）：与 NewCourseDetailActivity 是同一个页面，
 * 同样只带 extra "courseId" (int)。
 */
public class CourseDetailActivity extends NewCourseDetailActivity {
}
