package com.meldarix.kuaixiu.model;

import com.meldarix.base.viewmodel.RegisterViewModelTest.Answer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AuthenticateInfoViewModelTest {

    private static AuthenticateInfoViewModel.Entry entry() {
        AuthenticateInfoViewModel.Entry entry = new AuthenticateInfoViewModel.Entry();
        entry.avatarImagePath = "/a.jpg";
        entry.nickname = "张三";
        entry.address = "成都市武侯区";
        entry.identityNumber = "11010519491231002X";
        entry.idFaceImagePath = "/f.jpg";
        entry.idBackImagePath = "/b.jpg";
        entry.certImagePath = "";
        return entry;
    }

    private static String check(AuthenticateInfoViewModel.Entry entry) {
        Answer answer = new Answer();
        new AuthenticateInfoViewModel().checkEntry(entry, answer);
        return answer.cause;
    }

    @Test
    public void eachMissingFieldOrABadIdNumberHasItsMessage() {
        AuthenticateInfoViewModel.Entry entry = entry();
        entry.avatarImagePath = "";
        assertEquals("请选择头像", check(entry));
        entry = entry();
        entry.nickname = "";
        assertEquals("请输入真实姓名", check(entry));
        entry = entry();
        entry.address = "";
        assertEquals("请输入地址", check(entry));
        entry = entry();
        entry.identityNumber = "110105194912310021";
        assertEquals("请输入正确的身份证号码", check(entry));
        entry = entry();
        entry.idFaceImagePath = "";
        assertEquals("请选择身份证正面图片", check(entry));
        entry = entry();
        entry.idBackImagePath = "";
        assertEquals("请选择身份证背面图片", check(entry));
    }
}
