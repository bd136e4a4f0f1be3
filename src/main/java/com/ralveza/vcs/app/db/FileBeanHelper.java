/*
 * Stores VoiceContBean records through one xUtils DbManager taken from the application and reached
 * through a lazily created shared instance. Insert, update and delete each post an Update_DB_List
 * event from a finally block, so listeners reload their lists even when the write failed. Reads
 * are paged queries filtered by state. Each method fetches the DbManager again if it is still
 * null, because a failed fetch in the constructor leaves it unset.
 */
package com.ralveza.vcs.app.db;

import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.common.BusEntity;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.frame.rxbase.utils.LogUtil;
import com.ralveza.vcs.app.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class FileBeanHelper {
    private DbManager dbManager;
    private static FileBeanHelper fileBeanHelper;

    /**
     * The class lock makes concurrent first calls share one instance.
     */
    public static FileBeanHelper getInstance() {
        synchronized (FileBeanHelper.class) {
            if (fileBeanHelper == null) {
                fileBeanHelper = new FileBeanHelper();
            }
            return fileBeanHelper;
        }
    }


    /**
     * If getDbManager throws, the field stays null and every data method retries the fetch before
     * using it.
     */
    public FileBeanHelper() {
        try {
            if (dbManager == null) {
                dbManager = MyApplication.getInstance().getDbManager();
            }
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.e("系统错误，请重新尝试~");
        }
    }

    public void deleteFileBean(VoiceContBean fileBean) {
        try {
            if (dbManager == null) {
                dbManager = MyApplication.getInstance().getDbManager();
            }
            // Removes the row matching the bean's id; the refresh event below is still sent if
            // this throws.
            dbManager.delete(fileBean);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.e("系统错误，请重新尝试~");
        } finally {
            updateUIData();
        }
    }

    public void updateFileBean(VoiceContBean fileBean) {
        try {
            if (dbManager == null) {
                dbManager = MyApplication.getInstance().getDbManager();
            }
            // Inserts the bean when no row has its id yet and otherwise overwrites that row.
            dbManager.saveOrUpdate(fileBean);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.e("系统错误，请重新尝试~");
        } finally {
            updateUIData();
        }
    }

    public void insertFileBean(VoiceContBean fileBean) {
        try {
            if (dbManager == null) {
                dbManager = MyApplication.getInstance().getDbManager();
            }
            // Writes a new row and sets the generated id back onto the bean, so later updates or
            // deletes of the same object hit this row.
            dbManager.saveBindingId(fileBean);
            LogUtil.e("TAG", "插入文件.............");
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.e("系统错误，请重新尝试~");
        } finally {
            updateUIData();
            LogUtil.e("插入数据完成，更新UI~~~~~~");
        }
    }

    /**
     * Pages are 1-based: pageIndex 3 with pageSize 20 skips 40 rows and returns rows 41 to 60,
     * newest first. A DbException leaves the empty list.
     */
    public List<VoiceContBean> findFileList(int state, int pageIndex, int pageSize) {
        List<VoiceContBean> listFile = new ArrayList<>();
        try {
            if (dbManager == null) {
                dbManager = MyApplication.getInstance().getDbManager();
            }
            // The state is concatenated into the expression as a number; orderBy with true sorts
            // by time descending.
            listFile = dbManager.selector(VoiceContBean.class)
                    .expr("state=" + state)
                    .orderBy("time", true)
                    .limit(pageSize)
                    .offset((pageIndex - 1) * pageSize)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // findAll answers null while the table does not exist yet (nothing saved so far).
        return listFile != null ? listFile : new ArrayList<>();
    }

    /**
     * Broadcast only; the screens that receive Update_DB_List reload from the database themselves.
     */
    public void updateUIData() {
        EventBusUtils.sendEvent(new BaseEvent(BusEntity.Update_DB_List));
    }
}
