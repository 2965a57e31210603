/*
 * Captures the generic type List<ZjzItemBean> so Gson can turn a JSON array into that list.
 */
package app.ui;

import com.google.gson.reflect.TypeToken;
import com.module.zjz.bean.ZjzItemBean;

import java.util.List;

// Gson 解析用的类型令牌
class ItemListToken extends TypeToken<List<ZjzItemBean>> {
    public ItemListToken() {}
}
