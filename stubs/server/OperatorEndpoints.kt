// Stand-in for the merchant backend: staff accounts — the owner's staff list with its
// filter, a staff member's detail, add / edit / delete, password reset, and the tree of stores and
// devices a staff member is linked to; answered from the store's users (role "2"), stores and devices.
package server

import com.alberix.huilaidian.merchant.apiservice.operator.Operate
import com.alberix.huilaidian.merchant.apiservice.operator.Operator
import com.alberix.huilaidian.merchant.apiservice.operator.OperatorListParams
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object OperatorEndpoints : Endpoints.Area {
    override fun install() = with(Endpoints) {
        // OperatorListParams -> OperatorListResult: the owner (name, mblNo), the account prefix (jrnNo),
        // the highest staff number so far, and one page of the staff that pass the filter
        on("operator/list") { c ->
            val p = c.body(OperatorListParams::class.java)
            val all = staffOf(c)
            val shown = all.filter { s ->
                (p.operateNo.isNullOrEmpty() || s.text("usrName")!!.contains(p.operateNo!!)) &&
                    (p.operateName.isNullOrEmpty() || s.text("nickName").orEmpty().contains(p.operateName!!)) &&
                    (p.mercNos.isNullOrEmpty() || storesOf(c, s).any { it.text("mercNo") in p.mercNos!! }) &&
                    (p.stoeNos.isNullOrEmpty() || storeNos(s).any { it in p.stoeNos!! })
            }
            JsonObject().apply {
                addProperty("name", c.me.text("usrName"))
                addProperty("mblNo", c.me.text("mobileNo"))
                addProperty("jrnNo", jrnNo(c))
                addProperty("latestOperator", all.mapNotNull { it.text("usrName")!!.substringAfter("${jrnNo(c)}@", "").toIntOrNull() }.maxOrNull() ?: 0)
                addProperty("totalSize", shown.size.toString())
                add("operators", JsonArray().apply {
                    shown.page(p.curPage?.toIntOrNull(), p.pageSize?.toIntOrNull()).forEach { add(operator(c, it)) }
                })
            }
        }

        // OperatorDetailParams: operateNo -> Operator with the stores it is linked to
        on("operator/detail") { c -> operator(c, staff(c, c.need("operateNo", "员工账号"))) }

        // Operator: operate 1 add (operateNo, operateName, operatePwd, storeInfos), 2 edit, 3 delete
        on("operator/setUp") { c ->
            val o = c.body(Operator::class.java)
            val no = c.need("operateNo", "员工账号")
            when (o.operate) {
                Operate.TYPE_ADD -> {
                    c.need("operateName", "员工姓名")
                    if (c.store.table("users").any { it.text("usrName") == no }) c.fail("300301", "员工账号已存在")
                    val row = JsonObject().apply {
                        addProperty("usrNo", c.store.next("U"))
                        addProperty("role", "2")
                        addProperty("usrName", no)
                        addProperty("password", c.need("operatePwd", "初始密码").lowercase())
                        addProperty("status", "0")
                        addProperty("creTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                    }
                    update(c, row, o)
                    c.store.table("users").add(row)
                }
                Operate.TYPE_UPDATE -> update(c, staff(c, no), o)
                Operate.TYPE_DELETE -> c.store.table("users").remove(staff(c, no))
                else -> c.fail("100002", "操作类型不正确")
            }
            null
        }

        // OperatorPwdSetParams: operateNo, operatePwd (SHA-256)
        on("operator/pwdReset") { c ->
            staff(c, c.need("operateNo", "员工账号")).addProperty("password", c.need("operatePwd", "密码").lowercase())
            null
        }

        // StoreListWithDevicesParams: operateNo, operationType 1 (add: every store, none linked),
        // 2 (edit: every store, the staff member's links flagged), 3 (show: the linked stores and devices only)
        on("operator/stoeListWithDevices") { c ->
            val s = c.body.text("operateNo")?.let { no -> staffOf(c).firstOrNull { it.text("usrName") == no } }
            val type = c.body.text("operationType")?.toIntOrNull() ?: 1
            val stores = if (type == 3) s?.let { storesOf(c, it) }.orEmpty() else c.store.storesOf(c.me)
            JsonObject().apply {
                add("stoeList", JsonArray().apply {
                    stores.forEach { st ->
                        val linked = s != null && type != 1 && st.text("storeNo") in storeNos(s)
                        add(storeInfo(c, st).apply {
                            addProperty("mercRelationFlag", if (linked) "1" else "0")
                            add("deviceList", JsonArray().apply {
                                c.store.filter("devices", "storeNo", st.text("storeNo")).forEach { d ->
                                    val on = linked && d.text("sn") in devSns(c, s!!)
                                    if (type == 3 && !on) return@forEach
                                    add(JsonObject().apply {
                                        addProperty("devSn", d.text("sn"))
                                        addProperty("deviceName", d.text("alias"))
                                        addProperty("deviceTypeName", d.text("devName"))
                                        addProperty("operatorRelationFlag", if (on) "1" else "0")
                                        addProperty("relatedOperators", staffOf(c).filter { it !== s && d.text("sn") in devSns(c, it) }
                                            .joinToString("、") { it.text("nickName").orEmpty() })
                                    })
                                }
                            })
                        })
                    }
                })
            }
        }
    }

    /** The account prefix of the owner's staff: "<prefix>@01", "<prefix>@02" … */
    private fun jrnNo(c: Call) = c.me.text("mobileNo").orEmpty()

    /** The staff of the logged-in owner's merchants. */
    private fun staffOf(c: Call): List<JsonObject> {
        val merchants = c.store.merchantsOf(c.me).map { it.text("mercNo") }
        return c.store.table("users").filter { it.text("role") == "2" && it.text("mercNo") in merchants }
    }

    private fun staff(c: Call, operateNo: String) =
        staffOf(c).firstOrNull { it.text("usrName") == operateNo } ?: c.fail("300302", "员工不存在")

    private fun storeNos(s: JsonObject): List<String> =
        s.getAsJsonArray("storeNos")?.map { it.asString } ?: listOfNotNull(s.text("storeNo"))

    private fun storesOf(c: Call, s: JsonObject) = storeNos(s).mapNotNull { c.store.find("stores", "storeNo", it) }

    /** The devices a staff member may use: those picked, else every device of the linked stores. */
    private fun devSns(c: Call, s: JsonObject): List<String> =
        s.getAsJsonArray("devSns")?.map { it.asString }
            ?: storeNos(s).flatMap { no -> c.store.filter("devices", "storeNo", no).mapNotNull { it.text("sn") } }

    private fun storeInfo(c: Call, st: JsonObject) = JsonObject().apply {
        addProperty("stoeNo", st.text("storeNo"))
        addProperty("stoeName", st.text("storeName"))
        addProperty("mercNo", st.text("mercNo"))
        addProperty("mercName", c.store.find("merchants", "mercNo", st.text("mercNo"))?.text("mercName"))
    }

    private fun operator(c: Call, s: JsonObject) = JsonObject().apply {
        addProperty("operateNo", s.text("usrName"))
        addProperty("operateName", s.text("nickName"))
        addProperty("operateMblNo", s.text("mobileNo"))
        addProperty("refundPermission", s.text("refundPermission"))
        addProperty("creTime", s.text("creTime"))
        add("storeInfos", JsonArray().apply { storesOf(c, s).forEach { add(storeInfo(c, it)) } })
    }

    /** Name, phone, refund permission and, when sent, the linked stores and devices of a staff row. */
    private fun update(c: Call, row: JsonObject, o: Operator) {
        o.operateName?.let { row.addProperty("nickName", it) }
        o.operateMblNo?.let { row.addProperty("mobileNo", it) }
        o.refundPermission?.let { row.addProperty("refundPermission", it) }
        val stores = o.storeInfos ?: return
        val mine = c.store.storesOf(c.me).map { it.text("storeNo") }
        val picked = stores.mapNotNull { it.stoeNo }.filter { it in mine }
        if (picked.isEmpty()) c.fail("300303", "请为员工关联门店")
        row.add("storeNos", JsonArray().apply { picked.forEach { add(it) } })
        row.addProperty("storeNo", picked.first())
        row.addProperty("mercNo", c.store.find("stores", "storeNo", picked.first())?.text("mercNo"))
        row.add("devSns", JsonArray().apply {
            stores.forEach { st ->
                st.deviceList?.let { list -> list.filter { it.operatorRelationFlag == "1" }.forEach { add(it.devSn) } }
                    ?: c.store.filter("devices", "storeNo", st.stoeNo).forEach { add(it.text("sn")) }
            }
        })
    }
}
