// Stand-in for Umeng's share record.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
