/*
 * Supplies a fallback for every inbound message handler of a client protocol: each public
 * on-method, unless a subclass overrides it, ignores its arguments and prints one fixed warning
 * naming the message to standard output. The class is abstract but declares no abstract method, so
 * it is only used through a concrete subclass, which may override just the handlers it supports
 * and leave the rest to log. There are no fields and no method calls another, so the handlers
 * share no state and need no call order. Because no default reads its parameters, null or empty
 * arrays and strings pass through without error.
 */
package unnamed;

/*
 * 协议处理器的默认实现，客户端未实现的处理方法只输出警告
 */
public abstract class DefaultProtocolHandler
{
    /**
     * Has an empty body because the class has no fields to initialise; subclasses chain to it
     * implicitly.
     */
    public DefaultProtocolHandler()
    {
    }

    /*
     * 时间同步请求
     */
    public void onTimeSyncReq(int time, long dialect) 
    {
        // Neither time nor dialect is read; an override gets the raw int and long, which this
        // class leaves untouched.
        System.out.println("Warning: The client does not implement the protocol handler TIME_SYNC_REQ");
    }
    /*
     * 时间设置请求
     */
    public void onTimeSettingReq(long oldTime, long newTime) 
    {
        // oldTime and newTime are both long and are never compared here, so an override decides
        // what a backwards change means.
        System.out.println("Warning: The client does not implement the protocol handler TIME_SETTING_REQ");
    }
    /*
     * 创建角色回复
     */
    public void onCreatePlayerRes(byte result, String resultString) 
    {
        // result is a signed byte in the range -128 to 127; the default neither checks it nor
        // reads resultString, so a null string is harmless.
        System.out.println("Warning: The client does not implement the protocol handler CREATE_PLAYER_RES");
    }
    /*
     * 列举角色回复
     */
    public void onQueryPlayerRes(ChatSession [] characters) 
    {
        // The characters array is never dereferenced, so null and zero-length arrays both lead
        // only to this print.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_PLAYER_RES");
    }
    /*
     * 删除角色回复
     */
    public void onRemovePlayerRes(byte result, String resultString) 
    {
        // Has the same byte-plus-String shape as onCreatePlayerRes; nothing here tells success
        // codes from failure codes, which is left to an override.
        System.out.println("Warning: The client does not implement the protocol handler REMOVE_PLAYER_RES");
    }
    /*
     * 角色进入回复
     */
    public void onPlayerEnterRes(byte result, String resultString, Tracker [] buffList, int buffCount, int isTransform, short [] transformData) 
    {
        // buffCount is an int separate from buffList, and the default never checks it against the
        // array length; an override looping to buffCount must guard against a shorter array.
        System.out.println("Warning: The client does not implement the protocol handler PLAYER_ENTER_RES");
    }
    /*
     * 回复GameData信息
     */
    public void onGetGamedataRes(String key, byte result, String resultStr, int KeyProtocolVersion, int userid) 
    {
        // Five arguments arrive, two of them ints; none is kept, since the class has no fields to
        // store them in.
        System.out.println("Warning: The client does not implement the protocol handler GET_GAMEDATA_RES");
    }
    /*
     * GameData信息请求
     */
    public void onGameDataReq(String key, int context, byte [] data) 
    {
        // data is a byte array passed by reference; the default neither reads nor modifies it.
        System.out.println("Warning: The client does not implement the protocol handler GAME_DATA_REQ");
    }
    /*
     * 功能NPC回复
     */
    public void onFunctionNpcRes(AuctionData [] items) 
    {
        // items may hold any number of entries; the default prints one line whatever the count.
        System.out.println("Warning: The client does not implement the protocol handler FUNCTION_NPC_RES");
    }
    /*
     * 查询可接任务列表回复
     */
    public void onQueryAvailableTasksRes(ItemRecord [] sideTaskList) 
    {
        // An empty or null sideTaskList gives the same single warning as a full one, since the
        // default has no branch on content.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_AVAILABLE_TASKS_RES");
    }
    /*
     * 使用非目标技能通知
     */
    public void onNontargetSkillBroadcastReq(byte objectType, long userID, short posX, short posY, int sillID, byte skillLV) 
    {
        // posX and posY are short, so each coordinate lies between -32768 and 32767; the default
        // discards them along with the other four arguments.
        System.out.println("Warning: The client does not implement the protocol handler NONTARGET_SKILL_BROADCAST_REQ");
    }
    /*
     * 使用目标技能通知
     */
    public void onTargetSkillBroadcastReq(byte objectType, long userID, byte targetType, long targetId, int skillType, byte skillLV) 
    {
        // Unlike the non-target variant above, this one carries targetType and targetId as a byte
        // and a long, but neither is read.
        System.out.println("Warning: The client does not implement the protocol handler TARGET_SKILL_BROADCAST_REQ");
    }
    /*
     * 进入游戏回复
     */
    public void onEnterGameRes(byte result, String resultString, int gsId, int startType, short posX, short posY) 
    {
        // Returns without acting, so a client that depends on gsId or the start position must
        // override this, or those values are lost after the print.
        System.out.println("Warning: The client does not implement the protocol handler ENTER_GAME_RES");
    }
    /*
     * 切换游戏请求
     */
    public void onChangeGameReq(String kindString, int kind, short [] data) 
    {
        // kindString and the int kind are both supplied; the default uses neither, so it makes no
        // difference here whether they agree.
        System.out.println("Warning: The client does not implement the protocol handler CHANGE_GAME_REQ");
    }
    /*
     * 重连结果
     */
    public void onPlayerReconnRes(byte result, String value) 
    {
        // value is a String; null passes through because the body touches only System.out.
        System.out.println("Warning: The client does not implement the protocol handler PLAYER_RECONN_RES");
    }
    /*
     * 设置位置通知
     */
    public void onSetPositionReq(byte objectType, long blockAreaId, short posX, short posY) 
    {
        // blockAreaId is a long while the positions are short; none is read, so no widening or
        // range check happens in the default.
        System.out.println("Warning: The client does not implement the protocol handler SET_POSITION_REQ");
    }
    /*
     * 周围环境改变通知
     */
    public void onAroundChangeReq(ChatSession [] addedPlayers, NpcTemplate [] addedNpcs, ItemData [] addedItems, ChatSession [] removedPlayers, NpcTemplate [] removedNpcs, ItemData [] removedItems, DataRecord [] removedSkill, BetInfo [] changedObjects) 
    {
        // Eight arrays arrive, and the first six form three pairs of matching element types; the
        // default walks none of them, so an override must handle each being null or empty itself.
        System.out.println("Warning: The client does not implement the protocol handler AROUND_CHANGE_REQ");
    }
    /*
     * 通知事件发生
     */
    public void onNotifyEventReq(byte objectType, long targetType, byte userID, int eventID) 
    {
        // The parameter order is byte, long, byte, int; an override binds them by position, since
        // the default offers no decoding.
        System.out.println("Warning: The client does not implement the protocol handler NOTIFY_EVENT_REQ");
    }
    /*
     * 通知增加buff
     */
    public void onNotifyBuffReq(byte objectType, long targetType, Tracker  buffTracker) 
    {
        // buffTracker is a single object, not an array; the default never calls a method on it, so
        // null raises nothing.
        System.out.println("Warning: The client does not implement the protocol handler NOTIFY_BUFF_REQ");
    }
    /*
     * 通知自身变化
     */
    public void onNotifySelfchangeReq(BetInfo[] changedInfo) 
    {
        // changedInfo may carry several entries in one call; the default prints once however many
        // it holds.
        System.out.println("Warning: The client does not implement the protocol handler NOTIFY_SELFCHANGE_REQ");
    }
    /*
     * 通知删除buff
     */
    public void onNotifyBuffRemovedReq(byte objectType, long targetType, int buffType) 
    {
        // buffType is an int; with no override the removal is only logged and this class updates
        // nothing.
        System.out.println("Warning: The client does not implement the protocol handler NOTIFY_BUFF_REMOVED_REQ");
    }
    /*
     * 通知掉落物可拾取状态
     */
    public void onNotifyFlopavailableReq(long[] ids, boolean[] state) 
    {
        // ids and state line up by position, but the default never indexes them together, so
        // unequal lengths go unnoticed here; an override pairing ids[i] with state[i] needs its
        // own length check.
        System.out.println("Warning: The client does not implement the protocol handler NOTIFY_FLOPAVAILABLE_REQ");
    }
    /*
     * 查看掉落物品回复
     */
    public void onQueryFlopavailableRes(long sessionId, int state, Entity[] flopItems) 
    {
        // sessionId and state come before the flopItems array; none of the three is read.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_FLOPAVAILABLE_RES");
    }
    /*
     * 其他用户请求
     */
    public void onOtherUserReq() 
    {
        // With no parameters, the only thing an override learns is that the message arrived.
        System.out.println("Warning: The client does not implement the protocol handler OTHER_USER_REQ");
    }
    /*
     * 查询技能详细回复
     */
    public void onQuerySkillinfoRes(short skillId, byte skillLevel, String skillInfo) 
    {
        // skillId is a short and skillLevel a byte; with the default, the skillInfo text is
        // dropped after the warning.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_SKILLINFO_RES");
    }
    /*
     * 下发主动技能请求
     */
    public void onSendActiveskillReq(int[] desc, ShotRule[] rules, TaskEntity[] players, ActionRecord[] skillEntities, PotInfo[] potions, ShotPattern[] patterns, ProjectileAttack[] attacks, PlayerRecord[] recallInfos, ConditionalSkill[] recallConditions) 
    {
        // Takes nine arrays of different element types; the default indexes none, so nulls or
        // mismatched lengths cause no failure until an override reads them.
        System.out.println("Warning: The client does not implement the protocol handler SEND_ACTIVESKILL_REQ");
    }
    /*
     * 声望信息回复
     */
    public void onQueryReputeRes(ItemInfo2[] resultInfo) 
    {
        // resultInfo is the caller's array; nothing here keeps a reference to it after return.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_REPUTE_RES");
    }
    /*
     * 查询事业信息回复
     */
    public void onQueryCareerInfoRes(ChannelData playerCareerInfo, ItemBag[] buArray, UnitData[] departmentInfo, byte sectionIndex) 
    {
        // sectionIndex is a byte; the default never uses it to index buArray or departmentInfo, so
        // an out-of-range value cannot throw here.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_CAREER_INFO_RES");
    }
    /*
     * 查询其他玩家回复
     */
    public void onQueryOtherPlayerRes(long serverId, long[] version, ChatSession player) {
        // version is a long array rather than a scalar; the default ignores it along with serverId
        // and player.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_OTHER_PLAYER_RES");
    }
    /*
     * 查询物品回复
     */
    public void onQueryArticleRes(Entity[] desc, Unit[] data, UnlockCondition[] items) {
        // Three arrays of distinct element types arrive together; none is checked for null.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_ARTICLE_RES");
    }
    /*
     * 装备栏查询回复
     */
    public void onQueryEquipmentTableRes(byte checkStatus, long[] equipmentObjectId, long[] equipmentTypeId) {
        // equipmentObjectId and equipmentTypeId are both long arrays; as with the other paired
        // arrays here, the default checks no lengths.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_EQUIPMENT_TABLE_RES");
    }
    /*
     * 查询包裹信息回复
     */
    public void onQueryKnapsackRes(long[] articleObjectId, short[] articleTypeId, Profile[] articleInfo) {
        // articleTypeId has short elements while articleObjectId has long; the default reads
        // neither.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_KNAPSACK_RES");
    }
    /*
     * 包裹改变通知
     */
    public void onNotifyKnapsackchangeReq(short equipmentColumn, short status, long articleId) {
        // equipmentColumn is a short here, whereas the equipment-table variant below takes a byte;
        // a subclass method must match the parameter types exactly, or it overloads instead of
        // overriding and this warning still prints.
        System.out.println("Warning: The client does not implement the protocol handler NOTIFY_KNAPSACKCHANGE_REQ");
    }
    /*
     * 装备栏改变通知
     */
    public void onNotifyEquipmentTablechangeReq(byte equipmentColumn, short status, long articleId) {
        // Declared with a byte column, unlike the short column of onNotifyKnapsackchangeReq; an
        // @Override annotation in a subclass turns a wrong parameter type into a compile error.
        System.out.println("Warning: The client does not implement the protocol handler NOTIFY_EQUIPMENT_TABLECHANGE_REQ");
    }
    /*
     * 耐久度改变通知
     */
    public void onNotifyDurabilityChangeReq(long[] objId, byte[] changed) {
        // objId and changed are not compared in length; changed is a byte array, so each entry
        // lies between -128 and 127.
        System.out.println("Warning: The client does not implement the protocol handler NOTIFY_DURABILITY_CHANGE_REQ");
    }
    /*
     * 装备改变通知
     */
    public void onNotifyEquipmentChangeReq(UnlockCondition[] datas) {
        // datas has the same element type as the third array of onQueryArticleRes; the default
        // reads neither.
        System.out.println("Warning: The client does not implement the protocol handler NOTIFY_EQUIPMENT_CHANGE_REQ");
    }
    /*
     * 查询物品信息回复
     */
    public void onQueryArticleInfoRes(long articleId, String desc) {
        // desc may be null or empty; the default never inspects it.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_ARTICLE_INFO_RES");
    }
    /*
     * 装备重置回复
     */
    public void onEquipmentResetRes(int classType, long articleId, String articleName, String articleDesc) {
        // classType is an int, and nothing here branches on it.
        System.out.println("Warning: The client does not implement the protocol handler EQUIPMENT_RESET_RES");
    }
    /*
     * 查询队伍信息回复
     */
    public void onTeamQueryRes(int teamID, long captainID, long[] members, byte lotMode, byte lottype) 
    {
        // members is a long array separate from captainID; the default does not check whether the
        // captain appears in it.
        System.out.println("Warning: The client does not implement the protocol handler TEAM_QUERY_RES");
    }
    /*
     * 被邀请加入队伍通知
     */
    public void onTeamInviteNotifyReq(long captainID, String captainName) 
    {
        // Only logs; with no override, nothing further follows from this class.
        System.out.println("Warning: The client does not implement the protocol handler TEAM_INVITE_NOTIFY_REQ");
    }
    /*
     * 解散队伍通知
     */
    public void onTeamDissolveReq() 
    {
        // Has no arguments; any reaction to the dissolve must come from an override, because the
        // default changes nothing.
        System.out.println("Warning: The client does not implement the protocol handler TEAM_DISSOLVE_REQ");
    }
    /*
     * 申请入队通知
     */
    public void onTeamApplyNotifyReq(long applicantID, String applicantName) 
    {
        // applicantID and applicantName are independent; the default needs neither to be non-null
        // or non-zero.
        System.out.println("Warning: The client does not implement the protocol handler TEAM_APPLY_NOTIFY_REQ");
    }
    /*
     * 改变队长通知
     */
    public void onTeamChangeCaptainReq(long targetID) 
    {
        // A targetID of zero or below is handled like any other value: it is ignored.
        System.out.println("Warning: The client does not implement the protocol handler TEAM_CHANGE_CAPTAIN_REQ");
    }
    /*
     * 设置队伍分配规则通知
     */
    public void onTeamSetAssignRuleReq(byte assignMode, byte rareOption) 
    {
        // assignMode and rareOption are passed as two bytes; this class gives them no meaning.
        System.out.println("Warning: The client does not implement the protocol handler TEAM_SET_ASSIGN_RULE_REQ");
    }
    /*
     * 成员加入通知
     */
    public void onTeamMemberJoinReq(int flag, long targetID, String targetName) 
    {
        // flag is an int placed before the id and name; the default does not branch on it.
        System.out.println("Warning: The client does not implement the protocol handler TEAM_MEMBER_JOIN_REQ");
    }
    /*
     * 成员离开队伍通知
     */
    public void onTeamMemberLeaveReq(long targetID) 
    {
        // Carries a single id; the default removes nothing anywhere.
        System.out.println("Warning: The client does not implement the protocol handler TEAM_MEMBER_LEAVE_REQ");
    }
    /*
     * 查询队伍成员回复
     */
    public void onTeamQueryPlayerRes(ChatSession[] characterList) 
    {
        // characterList has the same element type as the array in onQueryPlayerRes, and the
        // default treats both identically.
        System.out.println("Warning: The client does not implement the protocol handler TEAM_QUERY_PLAYER_RES");
    }
    /*
     * 图像服务请求
     */
    public void onImageServerReq(byte ctitle, short type, byte[] imgdata) 
    {
        // imgdata is neither decoded nor copied; the array is simply left to the caller.
        System.out.println("Warning: The client does not implement the protocol handler IMAGE_SERVER_REQ");
    }
    /*
     * 查询快捷栏回复
     */
    public void onQueryShortcutRes(byte[] entireShortcutData) 
    {
        // entireShortcutData arrives as raw bytes, and parsing it is left entirely to an override.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_SHORTCUT_RES");
    }
    /*
     * 聊天消息通知
     */
    public void onChatMessageReq(CharacterInfo characterInfo, StatusHolder statusHolder, AccountInfo accountInfo) 
    {
        // Three objects of distinct types arrive; the default dereferences none, so any of them
        // may be null.
        System.out.println("Warning: The client does not implement the protocol handler CHAT_MESSAGE_REQ");
    }
    /*
     * 收费聊天许可请求
     */
    public void onFeeChatAllowReq(byte success, boolean gold, String pal) 
    {
        // success is a byte while gold is a boolean; neither affects the output, which is fixed
        // text.
        System.out.println("Warning: The client does not implement the protocol handler FEE_CHAT_ALLOW_REQ");
    }
    /*
     * 聊天失败通知
     */
    public void onChatFailedReq(String errorMsg) 
    {
        // errorMsg is not echoed in the warning; only the fixed label prints, so the error text is
        // lost unless the method is overridden.
        System.out.println("Warning: The client does not implement the protocol handler CHAT_FAILED_REQ");
    }
    /*
     * 聊天频道状态回复
     */
    public void onChatChannelStatusRes(byte[] desc) 
    {
        // desc is a byte array whose length is never checked.
        System.out.println("Warning: The client does not implement the protocol handler CHAT_CHANNEL_STATUS_RES");
    }
    /*
     * 聊天频道设置回复
     */
    public void onChatChannelSetRes(byte[] result) 
    {
        // Has the same byte-array shape as the status reply above; both only print and return.
        System.out.println("Warning: The client does not implement the protocol handler CHAT_CHANNEL_SET_RES");
    }
    /*
     * 任务查询回复
     */
    public void onTaskQueryTaskRes(ChannelInfo currentCase, PlayerEntry[] availableCases) 
    {
        // currentCase is a single object and availableCases an array; either can be null without
        // effect here.
        System.out.println("Warning: The client does not implement the protocol handler TASK_QUERY_TASK_RES");
    }
    /*
     * 任务实体查询回复
     */
    public void onTaskQueryEntitiesRes(TaskEntity[] entities, String[] playerIds, int[] playerNames) 
    {
        // entities, playerIds and playerNames are not compared in length, and the default touches
        // none of them.
        System.out.println("Warning: The client does not implement the protocol handler TASK_QUERY_ENTITIES_RES");
    }
    /*
     * 任务实体下发请求
     */
    public void onTaskSendEntityReq(byte create, TaskEntity baseInfo) 
    {
        // create is a byte rather than a boolean, so any of 256 values may arrive; the default
        // does not test it.
        System.out.println("Warning: The client does not implement the protocol handler TASK_SEND_ENTITY_REQ");
    }
    /*
     * 任务动作回复
     */
    public void onTaskSendActionRes(byte result, String errorMsg) 
    {
        // As in the other result-plus-message replies, the result code is not printed, so the log
        // shows only that the reply came.
        System.out.println("Warning: The client does not implement the protocol handler TASK_SEND_ACTION_RES");
    }
    /*
     * 打开可接任务界面请求
     */
    public void onOpenAcceptTaskWindowReq(int taskType) 
    {
        // taskType is not validated; any int, negative included, ends in the same warning.
        System.out.println("Warning: The client does not implement the protocol handler OPEN_ACCEPT_TASK_WINDOW_REQ");
    }
    /*
     * 创建交易通知
     */
    public void onCreateDealReq(long userId) 
    {
        // Any userId value leads only to this print.
        System.out.println("Warning: The client does not implement the protocol handler CREATE_DEAL_REQ");
    }
    /*
     * 交易已创建通知
     */
    public void onDealCreatedReq(long userId) 
    {
        // Takes the same single long as onCreateDealReq; the two defaults differ only in the
        // printed label.
        System.out.println("Warning: The client does not implement the protocol handler DEAL_CREATED_REQ");
    }
    /*
     * 更新交易数据通知
     */
    public void onDealUpdateReq(long[] dealType, int[] xCoord, int yCoord, int[] dealData, boolean isLocked, long[] dealType2, int[] xCoord2, int yCoord2, boolean isLocked2) {
        // Nine arguments cover two sides; yCoord and yCoord2 are plain ints while the x values are
        // arrays, and the default reads none of them.
        System.out.println("Warning: The client does not implement the protocol handler DEAL_UPDATE_REQ");
    }
    /*
     * 交易取消通知
     */
    public void onDealCancelReq() {
        // Takes no arguments, and the default changes nothing.
        System.out.println("Warning: The client does not implement the protocol handler DEAL_CANCEL_REQ");
    }
    /*
     * 交易成功通知
     */
    public void onDealMakedReq() {
        // Behaves like onDealCancelReq; only the label differs.
        System.out.println("Warning: The client does not implement the protocol handler DEAL_MAKED_REQ");
    }
    /*
     * 打开仓库结果回复
     */
    public void onWarehouseGetRes(long[] dropType, int[] xCoord) 
    {
        // dropType and xCoord are not compared in length.
        System.out.println("Warning: The client does not implement the protocol handler WAREHOUSE_GET_RES");
    }
    /*
     * 仓库存入物品回复
     */
    public void onWarehousePutArticleRes(String errorMsg) 
    {
        // Only the fixed label prints; errorMsg never reaches the output, even when it is
        // non-null.
        System.out.println("Warning: The client does not implement the protocol handler WAREHOUSE_PUT_ARTICLE_RES");
    }
    /*
     * 仓库取出物品回复
     */
    public void onWarehouseGetoutArticleRes(String errorMsg) 
    {
        // Has the same single-String shape as the put reply; both defaults discard the message.
        System.out.println("Warning: The client does not implement the protocol handler WAREHOUSE_GETOUT_ARTICLE_RES");
    }
    /*
     * 仓库物品列表变更
     */
    public void onWarehouseChangeReq(long[] itemType, int[] actionType) 
    {
        // itemType and actionType are passed as they are and not retained.
        System.out.println("Warning: The client does not implement the protocol handler WAREHOUSE_CHANGE_REQ");
    }
    /*
     * 邮件列表信息回复
     */
    public void onMailListRes(long[] dropType, byte[] payment, byte[] udpType, String[] mailTitle, String[] mailBody, long[] sentDate, int senderType, int receiverType, int[] another_dropType) 
    {
        // Seven arrays and two scalar ints arrive; senderType and receiverType are ints, not
        // arrays, and no element is read.
        System.out.println("Warning: The client does not implement the protocol handler MAIL_LIST_RES");
    }
    /*
     * 邮件信息回复
     */
    public void onMailGetRes(byte type, String errorMsg, String senderType, long payer, String saleAmount, long[] auctionType, int[] xCoord, int yCoord, int isStreetStall, long value, long flagDeleteAfterEdit, int senderType2) 
    {
        // Twelve parameters mix byte, String, long, int and arrays; a subclass method must declare
        // them in exactly this order to override rather than overload.
        System.out.println("Warning: The client does not implement the protocol handler MAIL_GET_RES");
    }
    /*
     * 邮件取出物品回复
     */
    public void onMailGetoutArticleRes(String errorMsg) 
    {
        // Same shape as the warehouse take-out reply; the default output differs only by label.
        System.out.println("Warning: The client does not implement the protocol handler MAIL_GETOUT_ARTICLE_RES");
    }
    /*
     * 邮件删除回复
     */
    public void onMailDeleteRes(String errorMsg) 
    {
        // errorMsg is dropped here, as in the other single-message replies.
        System.out.println("Warning: The client does not implement the protocol handler MAIL_DELETE_RES");
    }
    /*
     * 拍卖列表回复
     */
    public void onAuctionListRes(long[] auctionType, long[] price, int[] currentPage, int[] xCoord, int[] yCoord, int[] radius, String[] auctionName, int[] guide_status, int[] box_level_need, int[] currentIndex, long[] currentValue, String[] skill_group, int m, int n, int y) 
    {
        // The trailing ints m, n and y are scalars after twelve arrays; the default reads none.
        System.out.println("Warning: The client does not implement the protocol handler AUCTION_LIST_RES");
    }
    /*
     * 拍卖物品分类回复
     */
    public void onAuctionTypeGetRes(int[] labelName, String[] saleStatus, String[] sellerDescription, String[] buyerTitle, int[] radius, String[] info_using_title, int[] buff_level, String[] option_type_number, int[] buff_id, String[] CPlusPlus) 
    {
        // Ten arrays of int and String elements; no element is read.
        System.out.println("Warning: The client does not implement the protocol handler AUCTION_TYPE_GET_RES");
    }
    /*
     * 商店查询回复
     */
    public void onShopGetRes(String npcName, ItemEntry[] shopItems) 
    {
        // npcName and shopItems may each be null without effect.
        System.out.println("Warning: The client does not implement the protocol handler SHOP_GET_RES");
    }
    /*
     * 商店购买回复
     */
    public void onShopBuyRes(String channelInfo, int playerName, String itemId) 
    {
        // playerName is declared int here; an override must keep that type, or it will not replace
        // this method.
        System.out.println("Warning: The client does not implement the protocol handler SHOP_BUY_RES");
    }
    /*
     * 按类型获取玩家回复
     */
    public void onGetTypeplayerRes(byte topicType, long[] startIndex, String[] round, boolean[] msb, int[] Y, byte[] valid, long[] timer) 
    {
        // Seven parameters, six of them arrays; none is dereferenced.
        System.out.println("Warning: The client does not implement the protocol handler GET_TYPEPLAYER_RES");
    }
    /*
     * 角色死亡通知
     */
    public void onPlayerDeadReq(int playerId) 
    {
        // playerId is an int, unlike the long ids of many other handlers; the default does nothing
        // with it.
        System.out.println("Warning: The client does not implement the protocol handler PLAYER_DEAD_REQ");
    }
    /*
     * 角色复活回复
     */
    public void onPlayerRevivedRes(byte returnResult, String errorMsg, int posX, int posY) 
    {
        // The coordinates arrive as int rather than short, and returnResult is not tested.
        System.out.println("Warning: The client does not implement the protocol handler PLAYER_REVIVED_RES");
    }
    /*
     * 窗口查询回复
     */
    public void onQueryWindowRes(NpcInfo windowInfo, Option[] windowTargets) 
    {
        // windowInfo and windowTargets are accepted and then dropped.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_WINDOW_RES");
    }
    /*
     * 确认窗口请求
     */
    public void onConfirmWindowReq(int playerId, String windowName, String[] option) 
    {
        // option is a String array; an empty array gives the same output as a full one.
        System.out.println("Warning: The client does not implement the protocol handler CONFIRM_WINDOW_REQ");
    }
    /*
     * 输入窗口请求
     */
    public void onInputWindowReq(int playerId, String windowName, String label, byte maxlength, byte buff, String title, String showText, byte[] info) 
    {
        // maxlength is a byte, so it cannot exceed 127; the default enforces no limit on anything.
        System.out.println("Warning: The client does not implement the protocol handler INPUT_WINDOW_REQ");
    }
    /*
     * 装备修理查询回复
     */
    public void onNpcRepairQueryRes(long[] durability, int[] cost) 
    {
        // durability and cost are left unread, with no length check between them.
        System.out.println("Warning: The client does not implement the protocol handler NPC_REPAIR_QUERY_RES");
    }
    /*
     * 装备镶嵌查询回复
     */
    public void onQueryEquipmentInlayRes(long articleId, byte inlayEquipmentCount, long[] val, String[] image_id) 
    {
        // inlayEquipmentCount is a byte independent of val.length; the default does not reconcile
        // the two.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_EQUIPMENT_INLAY_RES");
    }
    /*
     * 装备升级查询回复
     */
    public void onQueryEquipmentUpgradeRes(byte success, String errorMsg, long articleId, int curLv, int nextLv, String attr, int money, int upgradeLv, String[] status) 
    {
        // Nine parameters include the curLv and nextLv ints; the default does not compare them.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_EQUIPMENT_UPGRADE_RES");
    }
    /*
     * 装备升级回复
     */
    public void onEquipmentUpgradeRes(byte success, String errorMsg, long articleId, int upgradeLevel) 
    {
        // success is a byte, not a boolean; the default neither tests it nor reads upgradeLevel.
        System.out.println("Warning: The client does not implement the protocol handler EQUIPMENT_UPGRADE_RES");
    }
    /*
     * 装备合成预处理请求
     */
    public void onEquipmentCompoundPrepareReq(long compoundId, String number, long[] groupId, int[] ptype, int[] otype, int limit, boolean open) 
    {
        // limit and open are scalars after three arrays; nothing is read.
        System.out.println("Warning: The client does not implement the protocol handler EQUIPMENT_COMPOUND_PREPARE_REQ");
    }
    /*
     * 装备合成回复
     */
    public void onEquipmentCompoundRes(byte msgType, String isPataBarrier) 
    {
        // Both arguments are ignored.
        System.out.println("Warning: The client does not implement the protocol handler EQUIPMENT_COMPOUND_RES");
    }
    /*
     * 装备打孔回复
     */
    public void onEquipmentDrillRes(byte holeNum, byte success, String errorMsg, long articleId, long[] maxSocket, int resultType, int socket, String equipType, int regen, String[] test, int HP, int MP) 
    {
        // Twelve parameters, none read; an override that adds behaviour must declare them in
        // exactly this order and type.
        System.out.println("Warning: The client does not implement the protocol handler EQUIPMENT_DRILL_RES");
    }
    /*
     * 切磋邀请回复
     */
    public void onQiecuoInviteRes(byte skillname, String skilllv) 
    {
        // The byte and String arguments reach no code beyond this print.
        System.out.println("Warning: The client does not implement the protocol handler QIECUO_INVITE_RES");
    }
    /*
     * 被邀请切磋通知
     */
    public void onQiecuoBeInvitedReq(long qiecuoList, String index) 
    {
        // Takes a long and a String; a null String is harmless here.
        System.out.println("Warning: The client does not implement the protocol handler QIECUO_BE_INVITED_REQ");
    }
    /*
     * 切磋邀请应答通知
     */
    public void onQiecuoInviteResponseReq(byte allowance, String secondPasswordFlag) 
    {
        // allowance is a byte whose value does not change the fixed output.
        System.out.println("Warning: The client does not implement the protocol handler QIECUO_INVITE_RESPONSE_REQ");
    }
    /*
     * 切磋开始通知
     */
    public void onQiecuoStartReq(long id) 
    {
        // id may be any long; the default does not record it.
        System.out.println("Warning: The client does not implement the protocol handler QIECUO_START_REQ");
    }
    /*
     * 切磋结束通知
     */
    public void onQiecuoEndReq(boolean qiecuoEnd, String name) {
        // qiecuoEnd is a boolean, and true and false end in the same warning.
        System.out.println("Warning: The client does not implement the protocol handler QIECUO_END_REQ");
    }
    /*
     * 临时敌对状态改变通知
     */
    public void onTransientenemyChangeReq(byte map, byte datas, long verder) {
        // Three scalar arguments, none of them read.
        System.out.println("Warning: The client does not implement the protocol handler TRANSIENTENEMY_CHANGE_REQ");
    }
    /*
     * 提示信息通知
     */
    public void onHintReq(byte type, String message) {
        // type and message are not shown; the warning prints only the fixed label, so hint text
        // never reaches the console without an override.
        System.out.println("Warning: The client does not implement the protocol handler HINT_REQ");
    }
    /*
     * 交易所市场查询回复
     */
    public void onExchangeQueryMarketRes(long menPai, long jueSe, long xianShiTongBu, long yuanBao, int liuShuiHao, long[] xuanZe, long[] kuaiDaoId) 
    {
        // Five scalars, then two long arrays; the default reads none.
        System.out.println("Warning: The client does not implement the protocol handler EXCHANGE_QUERY_MARKET_RES");
    }
    /*
     * 交易所挂单回复
     */
    public void onExchangePlaceOrderRes(long buff, long tiHuangSun, long yinDun, long daoJiShiId) 
    {
        // Four longs come in and nothing goes out: the method is void and keeps no state.
        System.out.println("Warning: The client does not implement the protocol handler EXCHANGE_PLACE_ORDER_RES");
    }
    /*
     * 交易所取回金钱回复
     */
    public void onExchangeTakeMoneyRes(long canSkip, long dialogReference, long result, long adId) 
    {
        // Has the same four-long shape as the place-order reply; only the label differs.
        System.out.println("Warning: The client does not implement the protocol handler EXCHANGE_TAKE_MONEY_RES");
    }
    /*
     * 交易所查询挂单回复
     */
    public void onExchangeQueryOrderRes(int jinGe, int jiaoYiId, int shengYuShiJian, long[] mianYiTongJi, int[] xuHaoLeiXing, int[] dingDanLeiXing, int[] jiStatus, byte[] jiStartIndex, byte[] jiEndIndex, String[] len) 
    {
        // Three int scalars, then seven arrays; none is checked for length or null.
        System.out.println("Warning: The client does not implement the protocol handler EXCHANGE_QUERY_ORDER_RES");
    }
    /*
     * 交易所取消挂单回复
     */
    public void onExchangeCancelOrderRes(long level, long jiaoYiLeiXing, long shouYiLiang, long shouYiTongJi) 
    {
        // Another four-long reply, matching the place-order and take-money shapes.
        System.out.println("Warning: The client does not implement the protocol handler EXCHANGE_CANCEL_ORDER_RES");
    }
    /*
     * 查询拓扑图回复
     */
    public void onQueryTopoDiagramRes(String[] key, byte[] value, short[] mapType) 
    {
        // key, value and mapType are three arrays of differing element types; no element is read.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_TOPO_DIAGRAM_RES");
    }
    /*
     * 建立帮会回复
     */
    public void onGangCreateRes(byte result, String resultString) 
    {
        // result and resultString are not read; this byte-plus-String shape recurs in the gang
        // replies below.
        System.out.println("Warning: The client does not implement the protocol handler GANG_CREATE_RES");
    }
    /*
     * 邀请加入帮会请求
     */
    public void onGangInviteReq(String gangName, String gangLeader) 
    {
        // Both Strings may be null without effect.
        System.out.println("Warning: The client does not implement the protocol handler GANG_INVITE_REQ");
    }
    /*
     * 帮会详细回复
     */
    public void onGangDetailRes(String luckyPlayer, String meminfo, int str1, int level2, String luckyHour, String skillTypeNum, int membercount, int clantreasureId) 
    {
        // Eight scalars of String and int; none is validated.
        System.out.println("Warning: The client does not implement the protocol handler GANG_DETAIL_RES");
    }
    /*
     * 设置帮会通告回复
     */
    public void onGangNoticeSetRes(byte result, String resultString) 
    {
        // Same result shape as onGangCreateRes.
        System.out.println("Warning: The client does not implement the protocol handler GANG_NOTICE_SET_RES");
    }
    /*
     * 设置帮会成员头衔回复
     */
    public void onGangTitleSetRes(byte result, String resultString) 
    {
        // Again a byte result plus a String; the result code is not printed.
        System.out.println("Warning: The client does not implement the protocol handler GANG_TITLE_SET_RES");
    }
    /*
     * 将帮会成员踢出帮会回复
     */
    public void onGangKickoutRes(byte result, String resultString) 
    {
        // As above, nothing in the default tells a success code from a failure code.
        System.out.println("Warning: The client does not implement the protocol handler GANG_KICKOUT_RES");
    }
    /*
     * 帮会禁止操作回复
     */
    public void onGangForbidRes(byte result, String resultString) 
    {
        // Shares the shape of the other gang replies; the output differs only by label.
        System.out.println("Warning: The client does not implement the protocol handler GANG_FORBID_RES");
    }
    /*
     * 帮会邀请同意通知
     */
    public void onGangInviteAgreeReq(boolean accept, String gangName) 
    {
        // accept is a boolean, and both values end here in the same way.
        System.out.println("Warning: The client does not implement the protocol handler GANG_INVITE_AGREE_REQ");
    }
    /*
     * 离开帮会回复
     */
    public void onGangLeaveRes(byte result, String resultString) 
    {
        // Same byte-plus-String reply; resultString never reaches the output.
        System.out.println("Warning: The client does not implement the protocol handler GANG_LEAVE_RES");
    }
    /*
     * 帮会成员列表回复
     */
    public void onGangListMemberRes(String[] memberList, long[] memberGlobalId, int[] fretlevel, int[] stoneLvl, boolean[] laterator, int[] anotherTreasure, int[] artCard, long[] shipType, int roadLevel) 
    {
        // Eight arrays plus one int; their lengths are never checked against each other.
        System.out.println("Warning: The client does not implement the protocol handler GANG_LIST_MEMBER_RES");
    }
    /*
     * 解散帮会请求
     */
    public void onGangDismissReq() 
    {
        // Has no arguments; any reaction to the dismissal must come from an override.
        System.out.println("Warning: The client does not implement the protocol handler GANG_DISMISS_REQ");
    }
    /*
     * 确认创建帮会请求
     */
    public void onGangConfirmCreateReq(String targetName, String send) 
    {
        // Two Strings, neither read.
        System.out.println("Warning: The client does not implement the protocol handler GANG_CONFIRM_CREATE_REQ");
    }
    /*
     * 卡充值回复
     */
    public void onCardSavingRes(byte savingResult, String savingResultInfo) 
    {
        // savingResult is a byte, and savingResultInfo is not printed.
        System.out.println("Warning: The client does not implement the protocol handler CARD_SAVING_RES");
    }
    /*
     * 充值记录回复
     */
    public void onSavingHistoryRes(String[] recordList, int operatorType, int remaining) 
    {
        // recordList may be empty; the two ints that follow it are not compared with its length.
        System.out.println("Warning: The client does not implement the protocol handler SAVING_HISTORY_RES");
    }
    /*
     * 帮会仓库查询回复
     */
    public void onGangwarehouseGetRes(long[] itemId, long[] ampm, long[] weekday, int[] lastDays, int[] totalCount, int[] stallerId, long login, int hidden, int userCount) 
    {
        // Six arrays and three scalars; none is read.
        System.out.println("Warning: The client does not implement the protocol handler GANGWAREHOUSE_GET_RES");
    }
    /*
     * 帮会仓库日志回复
     */
    public void onGangWarehouseJournalRes(int cid1, String[] cid2) 
    {
        // cid2 is a String array, and cid1 is not used to index it here.
        System.out.println("Warning: The client does not implement the protocol handler GANG_WARE_HOUSE_JOURNAL_RES");
    }
    /*
     * 地图多边形修改通知
     */
    public void onMapPolygonModifyReq(byte kind, short[] points, short[] pivot) 
    {
        // points and pivot are short arrays whose lengths are not checked.
        System.out.println("Warning: The client does not implement the protocol handler MAP_POLYGON_MODIFY_REQ");
    }
    /*
     * 技能CD修改通知
     */
    public void onSkillCdModifyReq(long user, short key, byte skilltype, long skilllevel) 
    {
        // user and skilllevel are long while key is short; none is read.
        System.out.println("Warning: The client does not implement the protocol handler SKILL_CD_MODIFY_REQ");
    }
    /*
     * 道具CD修改通知
     */
    public void onPropsCdModifyReq(String display, long propsCDTime, byte entryList) {
        // propsCDTime is a long; nothing here starts or tracks a timer.
        System.out.println("Warning: The client does not implement the protocol handler PROPS_CD_MODIFY_REQ");
    }
    /*
     * 排行榜菜单查询回复
     */
    public void onGetBillboardMenuRes(String[] boardTypeNames, String[] rings, byte[] shipType) 
    {
        // Three arrays, none of them indexed.
        System.out.println("Warning: The client does not implement the protocol handler GET_BILLBOARD_MENU_RES");
    }
    /*
     * 排行榜查询回复
     */
    public void onGetBillboardRes(String[] victimNames, String[] otherVictimInfos, long[] record_rubys, String[] son, long[] result, int[] millisecond, int ones) 
    {
        // ones is the only scalar after six arrays, and it is not compared with any array length.
        System.out.println("Warning: The client does not implement the protocol handler GET_BILLBOARD_RES");
    }
    /*
     * 充值卡信息查询回复
     */
    public void onGetCardChargeInfoRes(String[] moneyNames, byte[] active, String[] pids, String[] moneyDescription, String[] reserve) 
    {
        // Five arrays, none read.
        System.out.println("Warning: The client does not implement the protocol handler GET_CARD_CHARGE_INFO_RES");
    }
    /*
     * 短信充值信息查询回复
     */
    public void onGetSmsChargeInfoRes(String[] numbers, String[] contents, int[] loyalty, String[] charity, String[] integrity, String[] harmony, int[] worldCount, int sunExpression, int goldForText, int times, String[] cin_name, String[] max_length) 
    {
        // Twelve parameters, nine arrays and three ints; the default ignores all of them.
        System.out.println("Warning: The client does not implement the protocol handler GET_SMS_CHARGE_INFO_RES");
    }
    /*
     * 拍卖提示回复
     */
    public void onAuctionHintRes(byte needHint, String title) 
    {
        // needHint is a byte whose value does not alter the output.
        System.out.println("Warning: The client does not implement the protocol handler AUCTION_HINT_RES");
    }
    /*
     * 短信绑定回复
     */
    public void onSmsBindRes(String phoneNumber, byte yes) 
    {
        // phoneNumber and the byte yes are both discarded.
        System.out.println("Warning: The client does not implement the protocol handler SMS_BIND_RES");
    }
    /*
     * 新推荐回复
     */
    public void onNewRecommendRes(String ids, String pics, String names, String sec, String types, String levels, byte result) 
    {
        // Six Strings and a trailing byte result; none is split or parsed here.
        System.out.println("Warning: The client does not implement the protocol handler NEW_RECOMMEND_RES");
    }
    /*
     * 查询活动信息回复
     */
    public void onQueryActivitiesInfoRes(Activity[] todayEvents, Activity[] weeks, Activity[] month, Activity[] reputes, Activity[] battleFields, Activity[] activities, Activity[] cardActivities) 
    {
        // Seven arrays of the same element type; the default reads none, so it makes no difference
        // which are empty.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_ACTIVITIES_INFO_RES");
    }
    /*
     * 查看活动详细回复
     */
    public void onQueryActivitiesDetailRes(long msgId, String messageStr) 
    {
        // msgId is a long, and messageStr does not appear in the warning.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_ACTIVITIES_DETAIL_RES");
    }
    /*
     * 查询荣誉回复
     */
    public void onQueryHonorRes(MenuItemData[] honorsinfo) 
    {
        // honorsinfo may be null or empty.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_HONOR_RES");
    }
    /*
     * 查询荣誉信息回复
     */
    public void onQueryHonorInfoRes(int index, String info) 
    {
        // index selects nothing here, and info is dropped.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_HONOR_INFO_RES");
    }
    /*
     * 按名称查询荣誉信息回复
     */
    public void onQueryHonorInfoByNameRes() 
    {
        // Takes no arguments, so an override receives no data through this call.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_HONOR_INFO_BY_NAME_RES");
    }
    /*
     * 查询师徒信息回复
     */
    public void onQueryMastersAndPrenticesRes() 
    {
        // Parameterless like the method above.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_MASTERS_AND_PRENTICES_RES");
    }
    /*
     * 查询师父信息回复
     */
    public void onQueryMastersInfoRes(long id, String name, byte level, String title, byte succeedapexnum) 
    {
        // level and succeedapexnum are bytes, capped at 127 by their type; nothing here reads
        // them.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_MASTERS_INFO_RES");
    }
    /*
     * 查询徒弟信息回复
     */
    public void onQueryPrenticesInfoRes(String[] princeName, long[] kingId, byte[] workerInfo, String[] adviserLevel, boolean[] idouInfo, int count, int active) 
    {
        // count and active are ints independent of the five arrays' lengths; no check ties them
        // together.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_PRENTICES_INFO_RES");
    }
    /*
     * 查询战场列表回复
     */
    public void onQueryBattlefieldlistRes(SkillStyle[] battleFields) 
    {
        // battleFields may be null without effect.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_BATTLEFIELDLIST_RES");
    }
    /*
     * 查询战场详情回复
     */
    public void onQueryBattlefieldInfoRes(String ranklot, boolean honour, String salutataion, SaveData[] levelFives) 
    {
        // levelFives is the only array, and the boolean honour does not change the output.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_BATTLEFIELD_INFO_RES");
    }
    /*
     * 在屏幕上显示信息
     */
    public void onDisplayInfoOnScreen(String[] writeInfo, int[] title, boolean labels) 
    {
        // This label has no REQ or RES suffix, unlike the others, so a log search by suffix will
        // not find it; all three arguments are ignored.
        System.out.println("Warning: The client does not implement the protocol handler DISPLAY_INFO_ON_SCREEN");
    }
    /*
     * 合成物品回复
     */
    public void onArticleComposeRes() 
    {
        // Takes nothing, so an override can only react to the call itself.
        System.out.println("Warning: The client does not implement the protocol handler ARTICLE_COMPOSE_RES");
    }
    /*
     * 打开合成界面回复
     */
    public void onOpenArticleComposeRes(byte[] articleInfo) 
    {
        // articleInfo is a raw byte array left unparsed.
        System.out.println("Warning: The client does not implement the protocol handler OPEN_ARTICLE_COMPOSE_RES");
    }
    /*
     * 合成插入物品回复
     */
    public void onInsertArticleComposeRes(long articleObjectId, int articleNumber, int articleName, String[] articleInfo) 
    {
        // articleNumber and articleName are both ints, and neither is range-checked.
        System.out.println("Warning: The client does not implement the protocol handler INSERT_ARTICLE_COMPOSE_RES");
    }
    /*
     * 法宝技能施放通知
     */
    public void onMagicWeaponSkillCastReq(long articleObjectId, short[] weaponType) 
    {
        // weaponType is a short array whose length is not checked.
        System.out.println("Warning: The client does not implement the protocol handler MAGIC_WEAPON_SKILL_CAST_REQ");
    }
    /*
     * 查询法宝回复
     */
    public void onQueryMagicWeaponRes(MethodInfo magicWeapons, UnitData[] sealInfos, String[] viceWeaponStatus) 
    {
        // magicWeapons is a single object while the other two are arrays; none is dereferenced.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_MAGIC_WEAPON_RES");
    }
    /*
     * 法宝升级查询回复
     */
    public void onQueryMagicWeaponUpgradeRes(long weaponObjectId, String pata, int bufferLength, String[] newbieNpc, int[] newNpcId, int[] dialogStatus) 
    {
        // bufferLength is an int independent of the three arrays; the default does not compare it
        // with any of them.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_MAGIC_WEAPON_UPGRADE_RES");
    }
    /*
     * 查询法宝合成回复
     */
    public void onQueryMagicTalismanCompoundRes(String[] newLv1, int[] needSp2) 
    {
        // newLv1 and needSp2 are not compared in length.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_MAGIC_TALISMAN_COMPOUND_RES");
    }
    /*
     * 法宝符石插入回复
     */
    public void onMagicTalismanInsertRes(long articleObjectId, int stoneId, int needItemCount, String newMonster) 
    {
        // Four scalars; needItemCount is not checked to be non-negative.
        System.out.println("Warning: The client does not implement the protocol handler MAGIC_TALISMAN_INSERT_RES");
    }
    /*
     * 法宝融合回复
     */
    public void onMagicWeaponMixRes(byte status) 
    {
        // status is a single byte and is not printed.
        System.out.println("Warning: The client does not implement the protocol handler MAGIC_WEAPON_MIX_RES");
    }
    /*
     * 法宝重铸查询回复
     */
    public void onQueryMagicWeaponRecastRes(String weaponName, String weaponDescription) 
    {
        // Both Strings are ignored.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_MAGIC_WEAPON_RECAST_RES");
    }
    /*
     * 使用非目标法宝技能通知
     */
    public void onNontargetMagicWeaponSkillBroadcastReq(long objectId, short equip, short magicWeaponId, int floorId, byte readyPriority) 
    {
        // Its parameter types differ from the targeted variant below at several positions, so an
        // override must copy this exact signature.
        System.out.println("Warning: The client does not implement the protocol handler NONTARGET_MAGIC_WEAPON_SKILL_BROADCAST_REQ");
    }
    /*
     * 使用目标法宝技能通知
     */
    public void onTargetMagicWeaponSkillBroadcastReq(long objectId, byte targetType, long usupart, int win, byte numberRange) 
    {
        // targetType is a byte; the default ignores it along with the rest.
        System.out.println("Warning: The client does not implement the protocol handler TARGET_MAGIC_WEAPON_SKILL_BROADCAST_REQ");
    }
    /*
     * 辅助法宝镶嵌回复
     */
    public void onAncillaryMagicWeaponInsertRes(long articleObjectId, String status) 
    {
        // status is a String here, not a byte code.
        System.out.println("Warning: The client does not implement the protocol handler ANCILLARY_MAGIC_WEAPON_INSERT_RES");
    }
    /*
     * 释放法宝回复
     */
    public void onReleaseMagicWeaponRes(int closeEquip) 
    {
        // closeEquip is an int; zero and non-zero behave the same in the default.
        System.out.println("Warning: The client does not implement the protocol handler RELEASE_MAGIC_WEAPON_RES");
    }
    /*
     * 查询所有成就系列回复
     */
    public void onQueryAllAchievementSeriesRes(int[] completeSerialIds, String[] serialNames, int[] seriesScores, int currentPage, int pagesTotal) 
    {
        // currentPage and pagesTotal are not checked against each other.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_ALL_ACHIEVEMENT_SERIES_RES");
    }
    /*
     * 查询成就系列回复
     */
    public void onQueryAchievementSeriesRes(int achievementSeriesId, int[] completeAchievementIds, String[] achievementNames, int[] achievementValues, int pagesTotal, int present) 
    {
        // The three arrays and three scalars arrive unchecked.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_ACHIEVEMENT_SERIES_RES");
    }
    /*
     * 查询成就回复
     */
    public void onQueryAchievementRes(int achievementId, String achievementName, long[] completeJobsId, String achievementGuide, int achievementValue) 
    {
        // completeJobsId is the only array among scalars; none is read.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_ACHIEVEMENT_RES");
    }
    /*
     * 师徒关系改变通知
     */
    public void onMasterAndPrenticeRelationshipChangedReq(byte kind) 
    {
        // kind is a byte, and every value leads to this print.
        System.out.println("Warning: The client does not implement the protocol handler MASTER_AND_PRENTICE_RELATIONSHIP_CHANGED_REQ");
    }
    /*
     * 查询自动战斗系统信息回复
     */
    public void onQueryAutoFightingInfoRes(byte[] results, String pingci) 
    {
        // results is a byte array, and pingci is dropped.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_AUTO_FIGHTING_INFO_RES");
    }
    /*
     * 更新自动战斗信息回复
     */
    public void onUpdateAutoFightingInfoRes() 
    {
        // Takes nothing and does nothing beyond logging.
        System.out.println("Warning: The client does not implement the protocol handler UPDATE_AUTO_FIGHTING_INFO_RES");
    }
    /*
     * 查询玩家回购列表回复
     */
    public void onQueryPlayerBuybackRes(String npcName, ItemEntry[] items) 
    {
        // Has the same parameter types as onShopGetRes, and the default treats the two
        // identically.
        System.out.println("Warning: The client does not implement the protocol handler QUERY_PLAYER_BUYBACK_RES");
    }
    /*
     * 获取绑定手机号码回复
     */
    public void onGetBindPhoneRes(String phoneNumber) 
    {
        // phoneNumber is not echoed, so it never appears in the console output.
        System.out.println("Warning: The client does not implement the protocol handler GET_BIND_PHONE_RES");
    }
    /*
     * 心跳检测回复
     */
    public void onHeartbeatCheckRes(long index, short code) 
    {
        // index and code are not read; without an override, this class keeps no record of the
        // reply.
        System.out.println("Warning: The client does not implement the protocol handler HEARTBEAT_CHECK_RES");
    }
    /*
     * 注册通行证回复
     */
    public void onPassportRegisterRes(String loginName, String userById, String byPhone, String byMail, byte stampId) 
    {
        // Four Strings and a trailing byte; none is inspected.
        System.out.println("Warning: The client does not implement the protocol handler PASSPORT_REGISTER_RES");
    }
    /*
     * 客户端补丁回复
     */
    public void onPatchClientRes(byte checkType, int stampId, int codeType, byte revision) 
    {
        // checkType and revision are bytes while stampId and codeType are ints.
        System.out.println("Warning: The client does not implement the protocol handler PATCH_CLIENT_RES");
    }
    /*
     * 服务器补丁请求
     */
    public void onPatchServerReq(int revision, int stampId, byte[] codeType) 
    {
        // codeType is a byte array here, unlike the int codeType of onPatchClientRes; the two
        // methods are independent.
        System.out.println("Warning: The client does not implement the protocol handler PATCH_SERVER_REQ");
    }
    /*
     * 用户找回密码回复
     */
    public void onUserGetbackPasswordRes(String userName, String message) 
    {
        // userName and message are dropped.
        System.out.println("Warning: The client does not implement the protocol handler USER_GETBACK_PASSWORD_RES");
    }
    /*
     * 获取密码保护信息回复
     */
    public void onUserGetPasswordProtectInfoRes(String userName, int question, String kickUsers, String answer) 
    {
        // question is an int; answer and the other Strings are not read.
        System.out.println("Warning: The client does not implement the protocol handler USER_GET_PASSWORD_PROTECT_INFO_RES");
    }
    /*
     * 用户登录回复
     */
    public void onUserLoginRes(byte result, String limitInfo, String level, String optVector) 
    {
        // result is a byte, and the three Strings after it are not parsed.
        System.out.println("Warning: The client does not implement the protocol handler USER_LOGIN_RES");
    }
    /*
     * 设置密码保护信息回复
     */
    public void onUserSetPasswordProtectInfoRes(String errorMessage) 
    {
        // errorMessage never reaches the output.
        System.out.println("Warning: The client does not implement the protocol handler USER_SET_PASSWORD_PROTECT_INFO_RES");
    }
    /*
     * 用户密码修改回复
     */
    public void onUserUpdatePasswordRes(byte result, String packageName) 
    {
        // result and packageName are ignored.
        System.out.println("Warning: The client does not implement the protocol handler USER_UPDATE_PASSWORD_RES");
    }
    /*
     * 版本检查回复
     */
    public void onVersionCheckRes(byte autoUpdateResult, String updateUrl, String[] path, String to, String SQL, String dialect, String activityCode) 
    {
        // updateUrl and path are not acted on; the default performs no update, only the print.
        System.out.println("Warning: The client does not implement the protocol handler VERSION_CHECK_RES");
    }
    /*
     * 链路检测请求
     */
    public void onActiveTestReq(int pBody) 
    {
        // pBody is an int; without an override, this method produces no answer.
        System.out.println("Warning: The client does not implement the protocol handler ACTIVE_TEST_REQ");
    }
    /*
     * 取得服务器列表回复
     */
    public void onGetServerRes(String[] serverNames, int[] ids, byte[] serverIvs, String[] urlVector, byte[] fEncs, byte[] fIvs) 
    {
        // Six arrays of String, int and byte elements; none is read or length-checked.
        System.out.println("Warning: The client does not implement the protocol handler GET_SERVER_RES");
    }
    /*
     * 台湾历史记录回复
     */
    public void onTaiwanHistoryRes() 
    {
        // Parameterless; an override learns only that the reply arrived.
        System.out.println("Warning: The client does not implement the protocol handler TAIWAN_HISTORY_RES");
    }
    /*
     * 获取台湾QKU用户ID回复
     */
    public void onTaiwanGetQkuUseridRes() 
    {
        // Also parameterless, with the same fixed-label behaviour.
        System.out.println("Warning: The client does not implement the protocol handler TAIWAN_GET_QKU_USERID_RES");
    }
    /*
     * 台湾兑换物品列表查询回复
     */
    public void onTaiwanQueryExchangeItemListRes() 
    {
        // Receives no data, so the default has nothing to drop.
        System.out.println("Warning: The client does not implement the protocol handler TAIWAN_QUERY_EXCHANGE_ITEM_LIST_RES");
    }
    /*
     * 台湾Q币消费回复
     */
    public void onTaiwanQbiExpendRes() 
    {
        // Has no arguments; as with every handler here, overriding it replaces the warning, while
        // calling super from the override still prints it.
        System.out.println("Warning: The client does not implement the protocol handler TAIWAN_QBI_EXPEND_RES");
    }

}
