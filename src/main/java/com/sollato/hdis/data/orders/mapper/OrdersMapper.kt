package com.sollato.hdis.data.orders.mapper

import com.sollato.hdis.data.orders.remote.dto.LongTermOrderDto
import com.sollato.hdis.data.orders.remote.dto.MedicalOrderDto
import com.sollato.hdis.data.orders.remote.dto.OrderLineDto
import com.sollato.hdis.data.orders.remote.dto.OrdersPageDto
import com.sollato.hdis.domain.orders.LongTermOrder
import com.sollato.hdis.domain.orders.LongTermOrderStatus
import com.sollato.hdis.domain.orders.MedicalOrder
import com.sollato.hdis.domain.orders.OrderFilter
import com.sollato.hdis.domain.orders.OrderLine
import com.sollato.hdis.domain.orders.OrderLineKind
import com.sollato.hdis.domain.orders.OrderStatus
import com.sollato.hdis.domain.orders.OrderType
import com.sollato.hdis.domain.orders.OrdersSnapshot

fun OrderLineDto.toDomain(): OrderLine = OrderLine(
    kind = OrderLineKind.entries.firstOrNull { it.name == kind } ?: OrderLineKind.Charge,
    code = code,
    name = name,
    batchNo = batchNo,
    qty = qty,
)

fun MedicalOrderDto.toDomain(): MedicalOrder = MedicalOrder(
    id = id,
    patientNo = patientNo,
    patientName = patientName,
    gender = gender,
    age = age,
    machineNo = machineNo,
    mode = mode,
    type = OrderType.entries.firstOrNull { it.name == type } ?: OrderType.Temporary,
    content = content,
    startTime = startTime,
    executeTime = executeTime,
    doctor = doctor,
    reviewer = reviewer,
    executor = executor,
    status = OrderStatus.entries.firstOrNull { it.name == status } ?: OrderStatus.Pending,
    lines = lines.map { it.toDomain() },
)

/** 后端未回填页签时沿用请求的 [requested]。 */
fun OrdersPageDto.toDomain(requested: OrderFilter): OrdersSnapshot = OrdersSnapshot(
    orders = orders.map { it.toDomain() },
    totalCount = totalCount,
    pendingCount = pendingCount,
    doneCount = doneCount,
    activeFilter = OrderFilter.entries.firstOrNull { it.name == activeFilter } ?: requested,
)

/**
 * The status is resolved once so that active can be derived from it. active is true exactly when
 * the resolved status is Active. An unrecognised status string therefore counts as active, because
 * it falls back to Active.
 */
fun LongTermOrderDto.toDomain(): LongTermOrder {
    val st = LongTermOrderStatus.entries.firstOrNull { it.name == status } ?: LongTermOrderStatus.Active
    return LongTermOrder(
        id = id,
        patientId = patientNo,
        machineNo = machineNo,
        patientNo = patientNo,
        patientName = patientName,
        gender = gender,
        age = age,
        mode = mode,
        effectiveDate = effectiveDate,
        content = content,
        stopTime = stopTime,
        doctor = doctor,
        status = st,
        active = st == LongTermOrderStatus.Active,
    )
}
