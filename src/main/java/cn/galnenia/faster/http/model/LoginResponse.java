/*
 * Binds the response data to a single User object, so the user is returned directly rather than in
 * a list.
 */
package cn.galnenia.faster.http.model;

import cn.galnenia.faster.model.User;

public class LoginResponse extends IApiResponse<User> {

}
