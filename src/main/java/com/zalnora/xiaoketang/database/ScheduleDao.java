/*
 * Declares the schedule table operations: bulk insert, lookup by day, listing the days stored for
 * a month, and deleting a month's rows.
 */
package com.zalnora.xiaoketang.database;

import com.zalnora.xiaoketang.entity.ScheduleEntity;

import java.util.List;

public interface ScheduleDao {

    void insert(ScheduleEntity... scheduleEntities);

    List<ScheduleEntity> getSchedulesByDate(long date);

    List<Long> getDatesByMonth(long month);

    void deleteByMonth(long month);

}
