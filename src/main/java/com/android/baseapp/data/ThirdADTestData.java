/*
 * Supplies three fixed JSON ad payloads as strings, each an object whose keys (AdType, H5,
 * AdStyle, Title, SubTitle, LandingUrl, Image, AdSourceMark, DisplayTracker, ClickTracker) match
 * the field names of ThirdAdData in the same package. The methods share no state and can be called
 * in any order or repeatedly. The first is a text-and-image entry with AdStyle 1, and the second
 * is an image entry with AdStyle 2 and empty texts. The third has AdType 2: its content lives in
 * the H5 object, while its URL fields and tracker lists are empty.
 */
package com.android.baseapp.data;

/**
 * Holds only static methods and no fields, so nothing needs to be constructed or set up before
 * calling them.
 */
public class ThirdADTestData {
    /**
     * Returns a payload with AdType 1 and AdStyle 1, a filled Title and SubTitle, one LandingUrl,
     * one Image, three DisplayTracker URLs and one ClickTracker URL. H5 is given as an empty
     * object rather than left out.
     */
    public static String getADContent() {
        // Every piece is a string literal, so the whole concatenation is a compile-time constant
        // and each call returns the same interned string. The first display tracker keeps its
        // double-underscore tokens, such as __EVENT_TIME_START__, exactly as written. The text
        // ends with a newline after the closing brace.
        String adContent = "{\n" +
                "    \"AdType\": 1,\n" +
                "    \"H5\": {},\n" +
                "    \"AdStyle\": 1,\n" +
                "    \"Title\": \"京东优惠巨享！\",\n" +
                "    \"SubTitle\": \"老银元收藏 民国三年造 袁大头像壹圆银币 阅古今 裸币\",\n" +
                "    \"LandingUrl\": \"https://ccc-x.jd.com/dsp/nc?ext=aHR0cDovL3JlLm0uamQuY29tL2xpc3QvaXRlbS8xNDQ0LTEwMjI5MDI0ODEuaHRtbD9yZV9kY3A9NDVnZndWODhWb2t1SG1TV2sxd1pzWDJlTHBuYVdLM29qdlhOczAzM3VXNFRjUm9YNEstM2IyQlIyN25OUVZhbHBWZkdwakE5WTkwdWJjRjAyamN4b1dUa29oR0NFOUFZU0dXQlh5WTNPS2QyM2NsN3pJTEhFZm1VTjFkYllLZUVzNDNiYWlTWThVTG15b1UlM0Q&log=aF4_2it4Si8QFwl5Fi7j8vu5sq74B15By6fdO9AykaQyjL8Th4yoCf2s62w6FqpfEzakMBSKg75lw1qnClSWiC_nbaqQ_nLSfJk_84yvi_99NeWOl7WoI9C8IZIkjnx5m-zO-hDDiqe-tadThRfTfSXqCzafGFmQYEkuANBjSatpcVVNk5Q0atQ4LYn35fvk8GIKbwTi5M-8Lr54kZmEtOWLGF8hwnqJ01d02J1m8TnsmMtyjWoashRJMwYAElyeG4Nk9Ll8WjzTIYW-T_DektsnsyBrEbzgAWYhgvnYvBRUz4-g5n36uVYuSaW0OXU3-dbYnUbac1G5Cevjx39XPdogr-kcXWjQX0WXdr8rav_UZdUNxUMXd57cxYtPH-y8fY6qftpqpxJQzrNc8mGof_L-jroACW3cscMvcM-qm4zqEj13q6i13-eqrnl5QYfZ&v=404\",\n" +
                "    \"Image\": \"https://img-x.jd.com/xiaomi/720x405.png?1=g5/M02/02/14/rBEIC0_S82MIAAAAAACdaNt2O2kAAAhHgOk24EAAJ2A284.jpg&2=g5/M02/02/14/rBEIDE_S82gIAAAAAAArjJSqmN0AAAhHgO8b6gAACuk309.jpg\",\n" +
                "    \"AdSourceMark\": \"申米\",\n" +
                "    \"DisplayTracker\": [\n" +
                "      \"https://max-l.mediav.com/rtb?type=2&d=104&b=114ed14047c53f26&p=1042766&l=118003&s=1&m=2&w=AAAAAFkErAEAAAAAAAoYdM0H3nKKeG6WLuLbTw==&k=0oi0TwAAAAA=&i=C9HU8-PAW9aJ&v=54241380641062329040017&st=__EVENT_TIME_START__&et=__EVENT_TIME_END__&net=__NET_STATE__&lon=__LONGITUDE__&lat=__LATITUDE__&x=__OFFSET_X__&y=__OFFSET_Y__&fp=__FINGER_PRINT__&c=__CALLER__\",\n" +
                "      \"https://im-x.jd.com/dsp/np?log=aF4_2it4Si8QFwl5Fi7j8vu5sq74B15By6fdO9AykaQyjL8Th4yoCf2s62w6FqpfEzakMBSKg75lw1qnClSWiC_nbaqQ_nLSfJk_84yvi_99NeWOl7WoI9C8IZIkjnx5m-zO-hDDiqe-tadThRfTfSXqCzafGFmQYEkuANBjSauQeTWPS7WdrzKuSuhZp2i1l5A8HLjRj8S_CPUq7ZL8xgfb0d95IIE-M235941SjrWYkBxO5n2CHl6TM0ZJ3YwJB5HFA26oqPkjNbh9dMZLoMKUyBfm6vLKX-ydZrF_XXGVWKpSqRRZSpZwNsoLi1wtdF2hwlEFg9XMhVNJvs7nJc1TPIsFCT0S6sK60R0XQeWbKkmoQrXl3t9hdw67hCnwDKxmqlsg0JUzoGUFaCBFt8vlJrcNhSRsgrEqmkb8qI_hg7BOukjGY6r-0Qenjaf5057M4L4LV-0UEjJD68x5IjN_cGnghy7G4NjMJRltZAw~&v=404&seq=1\",\n" +
                "      \"https://t.h5data.com:44350/d/?q=FIH4sIAAAAAAAEAE2Sy27bMBBF/0ULrUyZL0lkAKFgbBlNAytx4MSxNwUtijYVvSrJieui/14yAZLOZgaXhzPAnfnj7b0rD4Uqx1pKoHXIAC1UBHik9gAxFkNMYshZ4U283KJSWcHWytZGafkTklgIPIMALqIFoCiEgPGUgBkicTSjIQ9DYXlj+YhqRnIdA85kDKiEFDDMNZAK5RpquMeFG1NaVGnF+V4ywOI8AhRbVGJeAE00QYRLDgtq0cqiYm6HpgKhFHNKCOcpp+GCXnNMccRxZLHau9KyGoqJ19oP2CqdzXlbB6WRx+IUmHYsj1burXwcx264mk7fGnAOShVYbCrVedqc+mq6LJSRT9+63uRFIlwsXtJepOIj2u1TeN/cqv2l6vP18+Gxelj5rwmC0JcqQRGLfNPoNrl9ebv9sX6Ez3hxXJYCb+tdnW1u0N16dV5uFuZurqqsXqHt5THM5inZrlfh8yU9ZMbc/LjcrJbrFO42q3M2FzDDS7TE299ZWT4ciu+NgDNxnZrN/EnM/XZMTDv4ZkwaOZrXwldVIrvOl2MyvJz8ekxqOeZHX+7HJETOmdHdA+WExozwmDC37MIaCO3+84+kPtL46aoyVmpOVTXxfv1Xm0Ed3tGjO5YdZm9M6bh63bmWbo6pu74YBtM27kK6wbW0eG/cejCGgXUsCKMAIbfFd9MtEEAbE0+2X5O6U2Ncw9n9zIHV10v7Wf/9B2GSNMPsAgAA\"\n" +
                "    ],\n" +
                "    \"ClickTracker\": [\n" +
                "      \"https://t.h5data.com:44350/c/?q=WIH4sIAAAAAAAEAF2SW0/bMBSA/0se8lQH3+ILUjRlaco6dQVB2IWXyI3j1ZA2WZsWENp/3zFodJpffM7nz+dI9nmJVtF5RFLbUGcMci5ViLdWIC3sChGlJKZMYq3aaBI1oBoLAGILsbfO1JjJPKcFRngmZoiTFCOlS4YKwqQoeKrTNAffgy+4U6xxEmllJOIGc6SodshY0jjs8Iq2oc09qNZZrVdGISUbgTgF1VDdIsccI0wbjVsOagdqPoWmZU5ISTVnTOtS83TGP2rKqdBUgLaJzp3p9u0k6uECBTLA3vSb5N6bdXtIfD/erwHvAK/Hcdifn51tzBPqkk1rvTkm4J7txtWH8XloMxbbjGAerzJC4LEIx1w2KXNUxEM4oFKIuINDhTGL9xmJNxmNHzLce1w95mFlsc8K/elWoav8mzaf42OWcsoJU1hwggVlVGOOMZHxfszquvxaLqu6mn8p65sqv67qOm7/4+VyCnT7ipdlFbyqBNL1WyCLy+XFvLqdvhITnEVe/QVPkF7OZjdw6zukz6f0B6RugHw2X16U1/XV9XwZmjeAinyxAFTH42HXZfB6YxglrhmXimnJVJiTFt4ew+g0b5t928b3D7Ee0PbQdZPo1z+x39ufr+o6zNkdVY/KOtkd70LJ0KfpfPMQ5mrYh2pg7nz4VEpxQoRKUpEQEv5+2PmmBSHBsCaR6U9NhsPWh1rFVRHE7nTSv8e//wDwgZbKIgMAAA==\"\n" +
                "    ]\n" +
                "  }\n";
        return adContent;
    }

    /**
     * Returns a payload with AdType 1 and AdStyle 2 whose Title and SubTitle are empty strings,
     * with two display trackers and two click trackers.
     */
    public static String getADImgContent() {
        String adContent = "{\n" +
                "        \"AdType\": 1,\n" +
                "        \"H5\": {},\n" +
                "        \"AdStyle\": 2,\n" +
                "        \"Title\": \"\",\n" +
                "        \"SubTitle\": \"\",\n" +
                "        \"LandingUrl\": \"http:\\/\\/www.sanrenting.cn\\/zhtwhxdc3\\/?gzid=C4-ZHTCDB-51\",\n" +
                "        \"Image\": \"http:\\/\\/swa.gtimg.com\\/app\\/snswin\\/2017\\/04\\/11\\/15\\/2521510.jpg\",\n" +
                "        \"AdSourceMark\": \"\\u8baf\\u98de\",\n" +
                "        \"DisplayTracker\": [\"http:\\/\\/bj.imp.voiceads.cn\\/ad\\/impress?impressId=9172ea3a-a839-495d-b9cc-34ce9805b27f-1493481893559&traceId=f29b1605-5c17-45a6-9fea-0ce726186586&inAId=14587&wPltId=99&wPltAdId=_adb_14639_10146716&wPr=K9sRpnY5s0KnjsrELSKaVw\", \"http:\\/\\/p.l.qq.com\\/p?oid=1804809165&chid=46811&loc=_adb_14639_10146716&soid=drP6dgAAWQS5pQ0%2FZjJgpNOrAYE%2F&btoid=731916204&ping_data=dXNlcl9pbmZvPW9BRGptem82RUJjPSZ1cF92ZXJzaW9uPVM3N3xBNnxCMTY2JnNzcD0xMDEmY2xpY2tfZXh0cz1SVmhVUFdJeWJHdFFWR042VFZScmVFNXFTWGRPUTFwNllqSnNhMUJVWXpKUmFrNUhVVlJqTWsxRVFYZE5SRlUxVFVSU1EwOVZSVEZOUlZGNlVtcFpNazE2U1cxaVJ6bHFZVmRST1ZneVJtdFpiRGg0VGtSWmVrOVdPSGhOUkVVd1RtcGplRTVuUFQwPSZwY3RyPTI0OTM5JmF2ZXI9OTAyMTM3JnByaT1yajh1WWQ4Q25WTDhYYmY5R0NBUHA0VHV5Y201WU1OMSZidHByaT1wYkpnam9Lc09YYUlESzRqTlVUZlV0WUlVUlhuVmhyOSZncmFkZT00MCZwcmkxPUZmdkhlb0xBT1hUSnp2OUtxN1J3UHhIRm4rTkZTWTlzJmJpZHBhcmExPTEuMDAwMDAwJnByaW1vZD0yJmJpZG1vZD0xJnByaTI9aHFPdkxhV3I5bnlNMjg1ZFNZaDU1cW9Xd2RXdVN2S0EmdHVpX2FyZWE9NzQyNDEmdHVpX2FyZWFfdHlwZT1JUA==&data=AQ2FF54V8XqXfKiCYeLF%2FdyHaeNt%2F7CTkku3VmmpbeY7NErTncKTmD7S14HwWSProBD0ZaAeavmFzhejiV3tOr%2F6MFVSqaYynWDTJ%2Bzj6Hncy0I%2FJI7II8YrixeNlkfObEn09zj670rmf4ZcM1slJJHDMckS47%2Ba0hZqaDcexZoyl2MtEajHfu5%2FzO0Un8IGNpGVqKjhE1PSTeVKG1kkA6juxjy7gkgiVrNXzQxDV9TAxODiE2KxtKMEyh6Y7OwHX4U66cAGT6hhD4grgdaXwlhyGzED2s73ygXlOe4GTujABtvgRBf2upjW6yYoN8xwt9H2kgr1nFp2y%2FtNIwmI8%2BBFpHBC8at3i%2B%3D%3D\"],\n" +
                "        \"ClickTracker\": [\"http:\\/\\/bj.imp.voiceads.cn\\/ad\\/click?clickId=9172ea3a-a839-495d-b9cc-34ce9805b27f-1493481893559&traceId=f29b1605-5c17-45a6-9fea-0ce726186586&cp=%7B%22action_down_x%22%3A%22IT_CLK_PNT_DOWN_X%22%2C%22action_down_y%22%3A%22IT_CLK_PNT_DOWN_Y%22%2C%22action_up_x%22%3A%22IT_CLK_PNT_UP_X%22%2C%22action_up_y%22%3A%22IT_CLK_PNT_UP_Y%22%7D&inAId=14587&wPltId=99&wPltAdId=_adb_14639_10146716&wPr=K9sRpnY5s0KnjsrELSKaVw\", \"http:\\/\\/c.l.qq.com\\/lclick?oid=1804809165&chid=46811&loc=_adb_14639_10146716&soid=drP6dgAAWQS5pQ0%2FZjJgpNOrAYE%2F&btoid=731916204&click_data=dXNlcl9pbmZvPW9BRGptem82RUJjPSZ1cF92ZXJzaW9uPVM3N3xBNnxCMTY2JnNzcD0xMDEmY2xpY2tfZXh0cz1SVmhVUFdJeWJHdFFWR042VFZScmVFNXFTWGRPUTFwNllqSnNhMUJVWXpKUmFrNUhVVlJqTWsxRVFYZE5SRlUxVFVSU1EwOVZSVEZOUlZGNlVtcFpNazE2U1cxaVJ6bHFZVmRST1ZneVJtdFpiRGg0VGtSWmVrOVdPSGhOUkVVd1RtcGplRTVuUFQwPSZwY3RyPTI0OTM5JmF2ZXI9OTAyMTM3JnByaT1yajh1WWQ4Q25WTDhYYmY5R0NBUHA0VHV5Y201WU1OMSZidHByaT1wYkpnam9Lc09YYUlESzRqTlVUZlV0WUlVUlhuVmhyOSZncmFkZT00MCZwcmkxPUZmdkhlb0xBT1hUSnp2OUtxN1J3UHhIRm4rTkZTWTlzJmJpZHBhcmExPTEuMDAwMDAwJnByaW1vZD0yJmJpZG1vZD0xJnByaTI9aHFPdkxhV3I5bnlNMjg1ZFNZaDU1cW9Xd2RXdVN2S0EmdHVpX2FyZWE9NzQyNDEmdHVpX2FyZWFfdHlwZT1JUA==&data=AQ2FF54V8XqXfKiCYeLF%2FdyHaeNt%2F7CTkku3VmmpbeY7NErTncKTmD7S14HwWSProBD0ZaAeavmFzhejiV3tOr%2F6MFVSqaYynWDTJ%2Bzj6Hncy0I%2FJI7II8YrixeNlkfObEn09zj670rmf4ZcM1slJJHDMckS47%2Ba0hZqaDcexZoyl2MtEajHfu5%2FzO0Un8IGNpGVqKjhE1PSTeVKG1kkA6juxjy7gkgiVrNXzQxDV9TAxODiE2KxtKMEyh6Y7OwHX4U66cAGT6hhD4grgdaXwlhyGzED2s73ygXlOe4GTujABtvgRBf2upjW6yYoN8xwt9H2kgr1nFp2y%2FtNIwmI8%2BBFpHBC8at3i%2B%3D%3D&busi=ping\"]\n" +
                "    }";
        return adContent;
    }

    /**
     * Returns a payload with AdType 2 that carries its content in the H5 object. LandingUrl,
     * Image, Title and SubTitle are empty strings, and both tracker arrays are present but empty.
     */
    public static String getADH5() {
        // Width and Height are quoted, so they arrive as the strings "420" and "125", which
        // matches the String fields of ThirdAdData.H5Bean. The sequence \\\" in the Java source
        // becomes \" in the string, and JSON decoding turns that into a plain quote inside the
        // HTML of Content.
        String adContent = "{\n" +
                "    \"AdType\": 2,\n" +
                "    \"H5\": {\n" +
                "      \"Width\": \"420\",\n" +
                "      \"Height\": \"125\",\n" +
                "      \"Content\": \"<span style=\\\"color: red\\\">test 我是广告, 我是红色的字</span>\"\n" +
                "    },\n" +
                "    \"AdStyle\": 1,\n" +
                "    \"Title\": \"\",\n" +
                "    \"SubTitle\": \"\",\n" +
                "    \"LandingUrl\": \"\",\n" +
                "    \"Image\": \"\",\n" +
                "    \"AdSourceMark\": \"申米\",\n" +
                "    \"DisplayTracker\": [],\n" +
                "    \"ClickTracker\": []\n" +
                "  }";
        // The tracker arrays are written as empty lists rather than omitted, so a JSON reader sees
        // zero entries for both keys instead of missing keys.
        return adContent;
    }

}
