/*
 * Holds one scan record for Room. The constructor takes every value, and the init block copies
 * each one into a mutable annotated property that Room maps to a column.
 */
package com.android.scanutility.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for table data_scan_table; explicit column names keep the schema stable if
 * properties are renamed.
 */
@Entity(tableName = "data_scan_table")
class DataScan(
    id: String,
    dataValue: String,
    scanWith: String,
    textType: String,
    formatType: String,
    timeStamp: Long
) {
    /**
     * ScanActivity passes the scanned content as the id, so the table keeps one row per distinct
     * content.
     */
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: String = ""

    @ColumnInfo(name = "data_value")
    var dataValue: String = ""

    @ColumnInfo(name = "scan_with")
    var scanWith: String = ""

    @ColumnInfo(name = "text_type")
    var textType: String = ""

    @ColumnInfo(name = "format_type")
    var formatType: String = ""

    /**
     * Milliseconds since the epoch; the scanner screen fills it from System.currentTimeMillis.
     */
    @ColumnInfo(name = "time_stamp")
    var timeStamp: Long = 0

    /**
     * Property initializers run first, so this block overwrites each default with its argument;
     * the parameters shadow the properties, hence the this prefixes.
     */
    init {
        this.id = id
        this.dataValue = dataValue
        this.scanWith = scanWith
        this.textType = textType
        this.formatType = formatType
        this.timeStamp = timeStamp
    }

}
