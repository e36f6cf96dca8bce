/*
 * Holds the client's user-interface text as public static String fields and nothing else: no
 * methods, arrays or maps. Java runs the field initializers in textual order when the class is
 * first initialized. A few fields take their value from a field declared earlier, and that copy is
 * made once, at that moment. Many entries are fragments, such as prefixes ending in '[' or ": "
 * and suffixes starting with ']' or a space, that form a sentence only once a runtime value goes
 * between them. Several texts appear in more than one field, and each of those fields can be
 * reassigned on its own.
 */
package unnamed;

/**
 * Shared UI text strings, mostly in Portuguese.
 */
public class Strings {
    /**
     * Every field in this class is public, static and not final, so any code can assign new text
     * at run time, and later reads see that new text. None of them is a compile-time constant, so
     * other classes read the field on each use instead of inlining a copied value, and a
     * reassignment reaches them too.
     */
    public static String commonItems = "Itens comuns";
    /**
     * jewel ("Jóia") and jewelry ("Jóias") further down differ only by the final 's', so pick the
     * field by name rather than by how the text looks. mysteriousCrystal, diamond and equipment
     * are plain nouns with no punctuation, so a caller that shows them with a count adds its own
     * separator: diamond + " x3" gives "Diamante x3". equipmentTab further down holds the same
     * "Equipamento" in a separate field.
     */
    public static String jewel = "Jóia";
    public static String mysteriousCrystal = "Cristal misterioso";
    public static String diamond = "Diamante";
    public static String equipment = "Equipamento";
    public static String simpleAccessories = "Adereços simples";
    /**
     * Starts with a lowercase 'a', unlike simpleAccessories and taskAccessories on either side,
     * which start with a capital. At the start of a line or menu entry it stays lowercase unless
     * the caller changes the case. String.toUpperCase and similar calls return a new String, so
     * doing that does not alter this field for other readers.
     */
    public static String yellowAccessories = "adereços amarelos";
    public static String taskAccessories = "Adereços de tarefas";
    /**
     * A complete parenthesized tag with no space on either side. Appended to an item name it needs
     * a separator: name + " " + boundTag gives "<name> (Amarrado)", while name + boundTag gives
     * "<name>(Amarrado)". selectedTag, onlineTag and backTag have the same parenthesized shape.
     */
    public static String boundTag = "(Amarrado)";
    /**
     * weapon to ring are nine slot names held as nine unrelated fields. Java gives declaration
     * order no meaning at run time, so reordering these lines changes nothing, and "slot 3" has no
     * meaning here. Code that needs an index-to-name table has to build its own array or switch
     * from these fields, and a new slot needs both a new field and a place in that table.
     */
    public static String weapon = "Arma";
    public static String helmet = "Capacete";
    public static String shoulders = "Ombros";
    public static String clothing = "Roupa";
    public static String gauntlets = "Manoplas";
    public static String shoes = "Sapatos";
    public static String jewelry = "Jóias";
    public static String necklace = "Colar";
    public static String ring = "Anel";
    /**
     * cannotFightBattle through cannotUseStartupAccessories are complete sentences ending in '!'
     * or '.', so each can be shown alone. The combat reasons further down, such as
     * strengthInsufficient, end in a comma and need text after them. A new refusal that has to
     * stand alone should follow the full-sentence shape used here.
     */
    public static String cannotFightBattle = "Você não pode fazer a batalha";
    public static String levelInsufficient = "Seu nível não é suficiente!";
    public static String itemCooling = "Item está esfriando.";
    public static String itemsExhausted = "Itens foram esgotados.";
    public static String cannotUseStartupAccessories = "Você não pode usar adereços de inicialização.";
    /**
     * Most of these channel names have a bracketed counterpart among the tags below, but its text
     * is not the name in brackets: self is "Eu" while selfTag is "[I]", and world is "Mundo" while
     * worldTag is "[World]". Only department matches: '[' + department + ']' gives
     * "[Departamento]", which equals departmentTag. A tag therefore cannot be derived by wrapping
     * a name in brackets, and changing a name leaves its tag as it was.
     */
    public static String summarize = "Resumir";
    public static String world = "Mundo";
    public static String self = "Eu";
    public static String group = "Grupo";
    public static String help = "Ajudar";
    public static String front = "Frente";
    public static String department = "Departamento";
    public static String system = "Sistema";
    // Combat messages
    public static String cannotKeepUp = "Não pode continuar a acompanhar!";
    /**
     * This combat reason and the next three end with a comma and no space, so each reads as the
     * first clause of a longer line. Text appended after one of them touches the comma unless the
     * caller adds a space.
     */
    public static String strengthInsufficient = "Força não é suficiente,";
    public static String tooFar = "Muito longe,";
    public static String targetDied = "Alvo morreu,";
    public static String weaponsMismatch = "Armas não são iguais,";
    /**
     * targetCannotAttack and targetInvisible have no trailing punctuation, while skillCooling
     * after them ends in a comma like the four reasons documented above. With these two, a line
     * that continues the reason gets no comma from the field, so the caller supplies one or the
     * words run together: targetInvisible + "tente" gives "Alvo Invisíveltente".
     */
    public static String targetCannotAttack = "Alvo não pode atacar";
    public static String targetInvisible = "Alvo Invisível";
    public static String skillCooling = "Habilidade está esfriando,";
    // Error messages
    public static String unknownReason = "Por razões desconhecidas";
    public static String skillNotExist = "Habilidade não existe";
    public static String vertigoStateNoConvert = "Você está em um estado de vertigem e não pode ser convertido";
    public static String flightStateNoSkills = "Estado de vôo não pode usar as habilidades";
    public static String brightShadowBotNoSkills = "BrightShadow estado Bot não pode usar as habilidades";
    public static String vertigoStateNoSkills = "Vertigo estado não pode usar esta habilidade";
    public static String cannotCastOnSelected = "Não pode lançar habilidades em alvos selecionados";
    /**
     * initiative, passive and halo are bare labels with no brackets, colon or space. A caller
     * showing one as a tag next to a skill name adds the punctuation itself, so "(" + passive +
     * ")" gives "(Passiva)". selectedTag and the other ready-made tags already carry their
     * parentheses.
     */
    public static String initiative = "Iniciativa";
    public static String passive = "Passiva";
    public static String halo = "Halo";
    // Time units
    public static String minute = "Minuto";
    public static String second = "Segundo";
    public static String interrupted = "Interrompida a seguir!";
    /**
     * missionFailed through taskAbandoned are the task outcome messages, and each has its own
     * wording with no shared stem. A new outcome needs its own field. Changing the word for "task"
     * in one message does not carry over to the others.
     */
    public static String missionFailed = "Missão falhou";
    public static String taskCompletion = "Conclusão da tarefa";
    public static String taskAccepted = "Tarefa foi aceite";
    public static String taskCompleted = "Tarefa foi concluída";
    public static String taskAbandoned = "Tarefa foi abandonada";
    public static String you = "Você";
    /**
     * Starts with ", " and has no leading name, so it is meant to follow a speaker's name
     * directly: name + saidSuffix gives "<name>, Disse:". The text after the colon needs its own
     * leading space.
     */
    public static String saidSuffix = ", Disse:";
    /**
     * Ends with a colon and no trailing space, unlike saidSuffix above. Appending a message
     * directly makes the text touch the colon, as in "Diga para você:olá", so the caller inserts
     * the space. NPC_NAME_SUFFIX near the end is another speech form; its colon also has no space
     * after it.
     */
    public static String sayToYou = "Diga para você:";
    /**
     * Opens '[' and ends with a colon. The task name and the closing ']' must be appended; nothing
     * in this field closes the bracket.
     */
    public static String taskTagOpen = "[Tarefa:";
    public static String determine = "Determinar";
    public static String mouth = "Boca";
    public static String abnormal = "Anormal";
    public static String go = "Ir";
    public static String cannotWalkState = "Você está em um estado não pode andar!";
    /**
     * A single sentence with a comma inside and '!' at the end. cannotWalkState above also ends in
     * '!', so both read as complete alerts. moveFailed and moveRefused near the end of the class
     * give shorter wording in separate fields.
     */
    public static String cannotReachDestination = "Você não pode chegar ao local designado, por favor, re-especificar o destino!";
    /**
     * renewals through view are one-word menu labels. magicReformulation and
     * equipmentReformulation further down both contain the word held in reformulation, but each
     * has its own copy of the text. Renaming the feature means editing all three fields.
     */
    public static String renewals = "Renovações";
    public static String mosaic = "Mosaico";
    public static String reformulation = "Reformulação";
    public static String shortcuts = "Atalhos";
    public static String magicReformulation = "Magia reformulação";
    public static String bloodRefining = "Refino de sangue";
    public static String fusible = "Fusível";
    public static String unload = "Descarregar";
    public static String view = "Ver";
    // Tags
    public static String areaTag = "[Area]";
    public static String worldTag = "[World]";
    public static String selfTag = "[I]";
    public static String groupTag = "[Group]";
    public static String helpTag = "[Ajuda]";
    public static String matrixTag = "[Matriz]";
    public static String departmentTag = "[Departamento]";
    // Status messages
    public static String lackOfBloodPrompt = "Falta de sangue, selecione o modo de recuperação.";
    public static String placeResurrection = "Coloque a ressurreição";
    public static String cemetery = "Cemitério";
    public static String resurrectionAlsoNeeds = "Ressurreição também precisa";
    public static String readingEmail = "Leitura de e-mail ...";
    // Email fields
    public static String toLabel = "Para:";
    public static String titleLabel = "Título:";
    public static String extraMoneyLabel = "Dinheiro anexado: ";
    public static String tollfreeLabel = "Ouro anexado: ";
    public static String contentLabel = "Conteúdo:";
    // Role creation
    public static String createNewRole = "Criar um novo papel";
    /**
     * male and female hold the same text as genderMale and genderFemale in the role-creation block
     * further down. The four are independent fields, so if one pair is edited, text read from the
     * other pair keeps the old wording.
     */
    public static String male = "Masculino";
    public static String female = "Feminino";
    /**
     * level is the bare word. Other fields extend it: levelClose ends with ')', levelParen ends
     * with '(', and levelPrefix and levelSuffix together wrap a number, so levelPrefix + 12 +
     * levelSuffix gives " (Nível 12)". levelLabel, infoLevel and sortOption3 hold further copies,
     * so changing the word for level means editing each of them.
     */
    public static String level = "Nível";
    /**
     * Ends with ')' but opens none, so it closes a parenthesis that the text before it must have
     * opened.
     */
    public static String levelClose = "Nível)";
    /**
     * Begins with '\n' and ends with no separator, so whatever is appended next follows the last
     * character directly on that new line.
     */
    public static String needNewline = "\n需要";
    /**
     * dotted ends with a trailing space, so a value appended right after it is separated by that
     * space: dotted + 3 gives "Pontilhado 3". Few labels here have their separator built in;
     * neighbouring fields such as skill and gold have none.
     */
    public static String dotted = "Pontilhado ";
    public static String skill = "Habilidade";
    public static String selectedTag = "(Seleccionado)";
    public static String notEquipped = "Não equipado";
    /**
     * repairPrice mixes an English and a Portuguese word in one literal. gold after it is the
     * currency word alone, and goldAlt repeats it. GOLD_SUFFIX and costSuffix in later blocks hold
     * " de ouro", the form that follows a number: 50 + GOLD_SUFFIX gives "50 de ouro".
     */
    public static String repairPrice = "Repair Preço";
    public static String gold = "Ouro";
    public static String cannotRepair = "Não pode ser reparado";
    /**
     * completed, unfinished and failure are three status words with no punctuation. accepted and
     * complete a few lines below are similar words in separate fields. Nothing here maps a numeric
     * state to a word, so a status column picks among them by field.
     */
    public static String completed = "Concluído";
    public static String unfinished = "Inacabado";
    public static String failure = "Falha";
    /**
     * Opens '(' without closing it. ringClose below ends with ')' and opens none.
     */
    public static String sectionOpen = "(Seção";
    /**
     * Appended directly after sectionOpen, the two give "(SeçãoRing)" with no space between the
     * words. A caller that wants "(Seção Ring)" inserts " " between them.
     */
    public static String ringClose = "Ring)";
    public static String text = "Texto";
    public static String confirm = "Confirmar";
    public static String back = "Voltar";
    public static String menu = "Menu";
    /**
     * The field named create holds the text "Mudar senha", and that text is what appears wherever
     * the field is read. changePassword ("Alterar senha") and createAccount ("Criar uma conta")
     * are separate fields with their own wording.
     */
    public static String create = "Mudar senha";
    public static String accepted = "Aceito";
    public static String complete = "Completar";
    public static String giveUp = "Desistir";
    /**
     * wayfinding is an English word in a run of Portuguese labels. openWayfinding further down
     * keeps the same English word inside a Portuguese phrase, while autoPathfinding and
     * openPathfindingPanel use "Pathfinding". Each is its own literal, so using one term
     * throughout means editing each field.
     */
    public static String wayfinding = "Wayfinding";
    public static String be = "Ser";
    public static String not = "Não";
    public static String shortcut = "Atalho";
    public static String recommend = "Recomendar";
    public static String register = "Registro";
    /**
     * Same text as giveUp. Literals with the same text are the same interned String object, so
     * giveUp == giveUpAlt is true now. That stops holding once either field is assigned new text,
     * so compare these with equals(). Being separate fields, each can be changed without touching
     * the other.
     */
    public static String giveUpAlt = "Desistir";
    public static String uninstall = "Desinstalar";
    public static String establish = "Estabelecer";
    public static String modification = "Modificação";
    public static String synthesis = "Síntese";
    public static String skip = "Pular";
    /**
     * The capitals are part of the literal itself. buyCaps further down is also all capitals.
     * Because case is part of the text, "EVENTOS".equalsIgnoreCase("Eventos") is true while equals
     * is false.
     */
    public static String eventsHeader = "EVENTOS";
    /**
     * letterA holds "A" and the next five hold the Portuguese words for two to six, so taken in
     * order they read "A, Dois, Três, Quatro, Cinco, Seis". aAlt further down holds the same "A".
     * Declaration order gives no index at run time, so code that needs the word for four names the
     * field four or builds its own array.
     */
    public static String letterA = "A";
    public static String two = "Dois";
    public static String three = "Três";
    public static String four = "Quatro";
    public static String five = "Cinco";
    public static String six = "Seis";
    public static String day = "Dia";
    /**
     * arLabel holds "Ar" with no colon, while most fields named with Label here end in ':'.
     * Appending a value gives "Ar5", so a caller adds its own separator.
     */
    public static String arLabel = "Ar";
    /**
     * Same text as day. minuteAlt and goldAlt below likewise repeat minute and gold, and each copy
     * can be changed on its own.
     */
    public static String dayAlt = "Dia";
    /**
     * hour is singular with no leading space, like minute and day. The duration pieces timeDays,
     * timeHours and timeMinutes already carry spaces, so mixing this field with them spaces the
     * parts differently: 3 + hour + 15 + timeMinutes gives "3Hora15 minuto(s)".
     */
    public static String hour = "Hora";
    public static String minuteAlt = "Minuto";
    public static String goldAlt = "Ouro";
    /**
     * timeLabel holds English text ending in ':' with no space, so timeLabel + "12:00" gives
     * "Time:12:00". timeRemaining and entryTimeLeft are the Portuguese forms, and entryTimeLeft
     * already ends with ": ".
     */
    public static String timeLabel = "Time:";
    /**
     * These four strings each begin with '\n', so when appended to earlier text each one starts
     * its own line. Each ends with ": " including a space, so the value follows after exactly one
     * space.
     */
    public static String itemLevelLine = "\n物品等级: ";
    public static String unitPriceLine = "\n一口价: ";
    public static String vendorLine = "\n拍卖人: ";
    public static String sellerLine = "\n出价者: ";
    public static String auction = "Leilão";
    /**
     * The counts 1, 2 and 3 are part of each literal, not filled in: oneDay is "1 dia" and twoDays
     * is "2 dias", with the plural written out. unitOption1 to unitOption3 in the auction block
     * hold "12 horas", "24 horas" and "48 horas" as separate fixed texts. Neither set comes from a
     * number, so a new duration needs a new field.
     */
    public static String oneDay = "1 dia";
    public static String twoDays = "2 dias";
    public static String threeDays = "3 dias";
    /**
     * fulfillmentAlt and achievement hold the same "Realização" as this field. The three are
     * separate fields, so comparing any two of them with == stops being true once one is
     * reassigned; equals() compares the text.
     */
    public static String fulfillment = "Realização";
    public static String myAuctions = "Meus leilões";
    public static String auctionSearch = "Leilão Pesquisar";
    /**
     * noSearchItem and noItem end in '!' and are complete messages. auctionEmpty and
     * filterNoResults in the later auction block give differently worded empty-result messages in
     * their own fields, so editing one wording leaves the others intact.
     */
    public static String noSearchItem = "Nenhum item de busca!";
    public static String noItem = "Nenhum item!";
    /**
     * Same text as auction, auctionAlt2 and auctionThird. The four fields share one interned
     * String until one of them is reassigned.
     */
    public static String auctionAlt = "Leilão";
    public static String aPrice = "Um preço";
    /**
     * previous and next are single words. previousPage, nextPage, menuPrevPage and menuNextPage
     * hold longer phrases, and previousPage equals menuPrevPage ("Página anterior"). All six are
     * separate fields.
     */
    public static String previous = "Anterior";
    public static String next = "Próximo";
    public static String auctionAlt2 = "Leilão";
    public static String auctionCancelled = "Leilão cancelado";
    public static String refresh = "Refrescar";
    public static String all = "Tudo";
    // Sort options
    public static String currentPriceAsc = "Preço atual Ascendente";
    public static String levelAsc = "Nível Ascendente";
    public static String rankingDesc = "Classificação Decrescente";
    public static String nominalPriceDesc = "Preço nominal Descending";
    public static String endTimeAsc = "End Time Crescente";
    public static String endTimeDesc = "End Time Decrescente";
    public static String onePriceAsc = "Um preço ascendente";
    public static String onePriceDesc = "Um preço Decrescente";
    public static String priceAsc = "Preço Ascendente";
    public static String priceDesc = "Preço decrescente";
    // Search filter labels
    public static String categoriesLabel = "Categorias:";
    public static String classLabel = "Classe:";
    public static String materialLabel = "Material:";
    public static String qualityLabel = "Qualidade:";
    public static String levelLabel = "Nível:";
    public static String nameLabel = "Nome:";
    public static String sortByLabel = "Ordenar por:";
    /**
     * Ends with an open '[' and no space. The count and the closing ']' come from the appended
     * text.
     */
    public static String quantityOpen = "Quantidade [";
    /**
     * startingPriceLabel through currentPriceLabel end with ':' and no trailing space.
     * quantityOpen, documented above, is the entry in this form that ends with an open bracket
     * instead. sellCountLabel in the later auction block holds the same "Quantidade [" in a
     * separate field.
     */
    public static String startingPriceLabel = "Preço inicial:";
    public static String onePriceLabel = "Um preço:";
    public static String timeDaysLabel = "Tempo (dias):";
    /**
     * Holds only the label; the rate and any '%' come from the caller. taxRateLabel + " " + 5 +
     * "%" gives "Taxa de imposto: 5%". sellFeeLabel in the later auction block already ends with
     * ": ".
     */
    public static String taxRateLabel = "Taxa de imposto:";
    public static String auctionItem = "Leilão item";
    public static String confirmSend = "Confirme Enviar";
    public static String currentPriceLabel = "Atual Preço:";
    /**
     * Same text as onePriceLabel. Editing one leaves the other showing the old label.
     */
    public static String onePriceLabel2 = "Um preço:";
    public static String bidsLabel = "Licitações:";
    // Validation messages
    public static String auctionFailedBid = "Leilão falhar, você deve licitar mais alto do que o preço atual é alto!";
    /**
     * The characters ">=1" inside this literal are fixed text. Nothing is substituted into them,
     * so the number shown does not follow any other value. The string ends in '!' and is shown as
     * a complete message.
     */
    public static String auctionTimeMin = "您拍卖物品的时间必须>=1!";
    /**
     * The square brackets around "um preço" are literal characters inside the sentence, not a
     * placeholder to fill. A search for '[' in this class finds them along with the open-bracket
     * prefixes such as playersOpen.
     */
    public static String onePriceWarning = "Se você digitar um preço significa que o artigo pode ser [um preço] compra e um preço não inferior ao preço inicial, digite novamente!";
    public static String itemCountError = "Número de itens erros, por favor, re-entrar!";
    // Battlefield
    public static String battlefieldDetails = "Detalhes Battlefield";
    public static String allTeam = "Todo";
    public static String ownTeam = "Próprio";
    public static String enemyTeam = "Inimigo";
    /**
     * nameColumn holds "Nome", the same text as infoName, columnTitleFirst and sortOption2 further
     * down. Renaming the header in one of these four fields leaves the others unchanged, and ==
     * between any two holds only until one is reassigned.
     */
    public static String nameColumn = "Nome";
    public static String kills = "Kills";
    public static String honor = "Honrar";
    public static String viewDetails = "Ver detalhes";
    public static String playerInteraction = "Interação do jogador";
    public static String deathCount = "Número de mortos:";
    public static String honorableKills = "Honorable Kills:";
    public static String damageTaken = "Damage Taken:";
    public static String healingCapacity = "Capacidade de tratamento:";
    public static String enterBattlefield = "Entre no campo de batalha";
    public static String battlefieldUnavailable = "Battlefield não disponível";
    public static String talents = "Talentos";
    public static String queuedIn = "Pelotão em";
    public static String leaveQueue = "Deixe a fila";
    public static String leaveBattlefield = "Deixe o campo de batalha";
    /**
     * canBeQueued, queueTag and battleTag come wrapped in parentheses, the same shape as
     * selectedTag and onlineTag. After a battlefield name they need a space: name + " " + queueTag
     * gives "<name> (Fila)".
     */
    public static String canBeQueued = "(Pode ser em fila)";
    public static String queueTag = "(Fila)";
    public static String battleTag = "(Batalha)";
    public static String yourRanking = "Sua classificação:";
    public static String failedEnterRanks = "Você não conseguiu entrar nas paradas";
    public static String top = "Topo";
    public static String gangDetails = "Detalhes de gangues";
    public static String mainFact = "Fato principal:";
    public static String holder = "Titular:";
    public static String reload = "Recarregar";
    /**
     * accountNumber through money label the recharge form with no punctuation, and the validation
     * messages that follow are complete sentences ending in '!'. Each is its own literal, so
     * rewording a field label, such as card, does not update its error, such as cardInputError.
     */
    public static String accountNumber = "Número de conta";
    public static String repeatAccount = "Repita Conta";
    public static String type = "Tipo";
    public static String card = "Cartão";
    public static String password = "Senha";
    public static String money = "Dinheiro";
    // Carrier names
    public static String shenzhouxing = "Shenzhouxing";
    public static String unicom = "Unicom";
    // Recharge validation
    public static String accountTypoError = "Erros de digitação da conta!";
    public static String cardInputError = "Erros de entrada de cartão!";
    public static String passwordInputError = "Erro de entrada de senha!";
    public static String typingError = "Erros de digitação!";
    public static String infoSent = "Informação foi enviada, verifique saldo da conta depois.";
    public static String rechargeWindow = "Janela Recarregue";
    /**
     * yuan and ingotDot are unit words. ingotDot ends with a period inside the literal, so it
     * closes a sentence: an amount placed before it gives "10 Lingote.". ingot further down is the
     * same word without the period.
     */
    public static String yuan = "Yuan";
    public static String convertible = "Conversível";
    public static String ingotDot = "Lingote.";
    /**
     * rechargeToday ends with ':' and no space, so an amount appended directly touches the colon.
     * rechargeDate and monthlyRecharge end with no punctuation and millions ends with a period, so
     * a sentence assembled from them needs spaces added between the parts.
     */
    public static String rechargeToday = "Você pode recarregar montante é hoje:";
    public static String rechargeDate = "Elemento, tem a data de recarga";
    public static String monthlyRecharge = "Por mês, tem uma recarga";
    public static String millions = "Milhões.";
    public static String rechargeLimitExceeded = "Sua escolha do valor de recarga excedeu o limite, por favor, selecione novamente.";
    public static String cardReenter = "Card, digite novamente!";
    public static String selectDenomination = "Por favor seleccione a denominação correta!";
    // Chat
    public static String regionalNews = "Notícias regionais";
    public static String news = "Notícias";
    public static String privateChat = "Chat privado";
    public static String chatTeam = "Equipe de bate-papo";
    public static String gangMessage = "Mensagem Gang";
    public static String campNews = "Notícias acampamento";
    public static String systemMessages = "Mensagens do sistema";
    public static String chatLogs = "Conversar Logs";
    public static String chatInput = "Conversar entrada";
    public static String send = "Enviar";
    public static String insertItems = "Insira itens";
    public static String insertTask = "Insira tarefa";
    public static String removeItems = "Eliminar itens";
    public static String deleteTask = "Excluir Tarefa";
    public static String insertSmile = "Inserir risonho";
    public static String insertAction = "Inserir Ação";
    public static String backToChat = "De volta à conversa";
    public static String contentSending = "O envio de conteúdo:";
    public static String reservedChats = "Chats reservados";
    public static String sendObject = "Envie objeto";
    public static String chooseFace = "Escolha Rosto";
    public static String channelSpeakers = "Alto-falantes de canal";
    public static String viewItem = "Ver item";
    public static String displayTasks = "Exibir tarefas";
    public static String sendPrivateMessage = "Enviar uma mensagem privada";
    public static String closeChannels = "Fechar Canais";
    public static String openChannel = "Canal Aberto";
    /**
     * closeAlt and open are one-word forms, closeChannels and openChannel are phrases, and eo and
     * ep later hold a third wording. Each is a separate field, so a toggle that swaps between two
     * labels shows whichever pair it is given.
     */
    public static String closeAlt = "Fechar";
    public static String channel = "Canal";
    public static String open = "Aberto";
    public static String error = "Erro";
    /**
     * notYourPrivateChat, stateOffNoSpeak, notJoinTeam and notInGang are complete refusals. ez and
     * eA in the later chat window block word the not-in-guild and not-in-team cases differently,
     * and the two sets are independent.
     */
    public static String notYourPrivateChat = "Não com o seu bate-papo privado";
    public static String accessoriesInserted = "Foi inserido adereços:";
    public static String tasksInserted = "Foi inserido tarefas:";
    public static String yours = "Seu";
    public static String stateOffNoSpeak = "Estado está desligado, não pode falar.";
    public static String notJoinTeam = "Você não tem que se juntar à equipe!";
    public static String notInGang = "Você não participar de uma quadrilha!";
    // Synthesis
    public static String synthesisEquipment = "Equipamentos de síntese";
    public static String need = "Necessidade";
    public static String rateLabel = "Taxa:";
    public static String confirmSynthesis = "Confirme síntese";
    public static String insufficientMaterial = "Material insuficiente";
    public static String inviteToJoin = "Convite para participar";
    public static String displayInfo = "Exibir informações";
    public static String addFriend = "Adicionar como amigo";
    public static String privateMessage = "Mensagem Privada";
    public static String sendEmail = "Enviar e-mail";
    public static String transaction = "Transação";
    public static String team = "Equipe";
    public static String learn = "Aprender";
    public static String moreBlacklist = "Mais blacklist";
    public static String apprentice = "Aprendiz Shoutu";
    public static String follow = "Seguir";
    public static String removeFriend = "Remover amigo";
    public static String otherJoinedTeam = "A outra foi na equipe";
    public static String clearBlacklist = "Apagar lista negra";
    public static String removeEnemy = "Remover inimigo";
    public static String trinidadHerd = "Rebanho Trinidad";
    public static String expelledDivision = "Expulso da divisão porta";
    public static String renegadeDivision = "Renegade Door division";
    // Gang fund
    public static String gangFunds = "Fundos de gangues";
    public static String donate = "Doar";
    public static String updates = "Atualizações";
    public static String registerAlt = "Registro";
    public static String warehousePlayers = "Jogadores do Armazém";
    public static String gangWarehouse = "Armazém Gang";
    public static String oneWarehouse = "Um armazém";
    public static String warehouseTwo = "Armazém II";
    public static String threeWarehouses = "Três armazéns";
    public static String remove = "Remove";
    public static String organize = "Organizar";
    public static String deposit = "Depósito";
    public static String gangDonate = "Gang doar";
    public static String ingotConversion = "Uma conversão lingote";
    /**
     * gangFunding ends with the word "e" and no space, and personalContribution after it starts
     * with a capital and ends with a period. gangFunding + " " + personalContribution gives
     * "Financiamento Gang e Contribuição pessoal."; joined directly, the 'e' touches the next
     * word.
     */
    public static String gangFunding = "Financiamento Gang e";
    public static String personalContribution = "Contribuição pessoal.";
    public static String ingotInputQuantity = "Entrada lingote Quantidade:";
    // Gang log
    public static String accessLog = "Acessar o log";
    // Mail
    public static String mailingList = "Mailing List";
    public static String trash = "Lixo";
    public static String bounceMessage = "Bounce mensagem";
    public static String readEmail = "Ler e-mail";
    public static String newMail = "Novo Correio";
    public static String extractAttachments = "Extrair desta página anexos de e-mail";
    /**
     * Same text as removeFriend, held in a separate field.
     */
    public static String removeFriendAlt = "Remover amigo";
    public static String updateList = "Atualizar lista";
    public static String replyMail = "Responder";
    // Email details
    public static String messageContent = "O conteúdo da mensagem";
    public static String deleteConfirm = "Tem certeza que deseja excluir este personagem?";
    /**
     * Begins with '\n', so appended after the message body it starts a new line. It ends in
     * full-width exclamation marks, not ASCII '!'.
     */
    public static String attachmentsInMail = "\n邮件中有附件！！！";
    /**
     * The counts in this warning, "Uma" and "2", are part of the sentence. Nothing is formatted
     * into it, so the numbers shown do not change with any runtime value.
     */
    public static String unreadDeletedWarning = "Uma mensagem não lida será apagado. 2 mensagens com anexos serão apagados.";
    /**
     * The numbering "1" and "(2)" inside the text is part of the literal, and the two points are
     * numbered in different styles. Adding a third point or renumbering means editing the text by
     * hand, since no list structure sits behind it.
     */
    public static String backpackWarning = "1 Se o espaço Backpack, não será capaz de extrair todos os anexos. (2) não extrai pagar os anexos de email.";
    public static String editLetters = "Editar cartas";
    public static String attachmentsLabel = "Anexos:";
    public static String inputErrors = "Erros de entrada";
    public static String inputErrorCount = "Número de erros de entrada";
    public static String editContent = "Editar conteúdo";
    public static String additionalAccessories = "Adereços adicionais";
    /**
     * extraMoneyAlt and extraMoneyAlt2 hold identical text, and extraMoneyLabel earlier holds a
     * third wording ending in ": ". tollfreeAlt is an English word where tollfreeLabel is
     * Portuguese. Each field can be reassigned alone.
     */
    public static String extraMoneyAlt = "O dinheiro adicional";
    public static String tollfreeAlt = "Tollfree";
    public static String extractAttachmentsAlt = "Extrair anexos";
    public static String extraMoneyAlt2 = "O dinheiro adicional";
    public static String otherMoneyPaid = "Outros dinheiro pago";
    public static String enterMessageContent = "Digite o conteúdo da mensagem";
    /**
     * bq and fQ in the mail block hold the same "Cancelar" as cancel, while cancelAlt holds
     * "Cancelamento" and cancelAction holds "Manter". The field names follow no single pattern, so
     * choose a cancel label by the text the field holds.
     */
    public static String cancel = "Cancelar";
    public static String objectiveLabel = "Objetivo:";
    public static String fromLabel = "De:";
    public static String additionalIngots = "Lingote adicionais:";
    public static String valuesToPay = "Valores a pagar:";
    public static String noContent = "Nenhum conteúdo";
    // Friends
    public static String buddyList = "Buddy List";
    public static String friends = "Amigos";
    public static String blacklist = "Blacklist";
    public static String enemy = "Inimigo";
    public static String friendEdit = "Edição de Amigos";
    public static String playerNames = "Nomes dos Jogadores";
    public static String addFriendAlt = "Adicionar Amigo";
    public static String onlineTag = "(Online)";
    public static String offlineTag = "(Offline)";
    // Gang members
    public static String favorability = "Favorabilidade:";
    public static String fromGroup = "Do grupo";
    /**
     * massMail, kick, muzzleSwitch, updateBulletin, nomination and muzzle are read once, by the
     * initializers of groupMessage, removeMember, toggleSetting, editText, changeRank and enable
     * in the guild-members block. Changing a literal here changes both fields of a pair. Assigning
     * one of these six at run time leaves its copy unchanged.
     */
    public static String massMail = "Correio em massa";
    public static String mutual = "Mútuo";
    public static String kick = "Chutar";
    public static String muzzleSwitch = "Comutação da mordaça";
    public static String updateBulletin = "Boletim de atualização";
    public static String nomination = "Nomeação";
    public static String muzzle = "Mordaça";
    public static String relieve = "Aliviar";
    /**
     * bangzhu, deputyMain, elite and bangzhong supply rankName0 to rankName3, in that order.
     * deputyMain holds mainFact's words without the colon followed by "Adjunto", as a literal of
     * its own.
     */
    public static String bangzhu = "Bangzhu";
    public static String deputyMain = "Fato principal Adjunto";
    public static String elite = "Elite";
    public static String bangzhong = "Bangzhong";
    /**
     * fullName, grade and identity are column words without colons. A caller placing a value after
     * one adds the separator: grade + ": " + 3 gives "Grau: 3".
     */
    public static String fullName = "Nome Completo";
    public static String grade = "Grau";
    public static String identity = "Identidade";
    // Gang actions
    public static String downloadingInfo = "Download de informações ...";
    /**
     * leaveGangConfirm ends with '?' and mainLeavingDissolve starts with a capital and no leading
     * space. Placed one after the other they need a space added between them. quitConfirm and
     * leaderQuitSuffix in the guild-members block are a second, differently worded pair whose
     * suffix carries that space itself.
     */
    public static String leaveGangConfirm = "Tem certeza de que deseja sair da gangue fazer?";
    public static String mainLeavingDissolve = "Se o fato principal sair da gangue, o grupo será automaticamente dissolvida!";
    public static String muzzleStateChanged = "Estado da mordaça do jogador foi alterado!";
    public static String playerExpelled = "O jogador foi expulso do bando!";
    public static String titleChanged = "O título do jogador foi mudado!";
    public static String bulletinUpdated = "Boletim Gang foi atualizado!";
    public static String mustLeaveGang = "Você tem que deixar a gangue!";
    // Gang info fields
    public static String gangName = "Nome Gang";
    public static String bangzhuName = "Nome Bangzhu";
    public static String memberCount = "Número de membros";
    public static String gangLevel = "Gang Nível";
    public static String gangRanking = "Quadrilha Ranking";
    public static String currentExperience = "Experiência Atual";
    public static String gangAnnouncements = "Gang Anúncios";
    public static String guildMembers = "Os membros da guilda";
    // Expel member
    public static String gangWindow = "Janela Gang";
    /**
     * Ends with "o" and no space, and expelledFromGangConfirm starts with a capital and no space.
     * A name placed between them needs a space added on both sides.
     */
    public static String sureThat = "Tem certeza que o";
    public static String expelledFromGangConfirm = "Expulso da gangue fazer?";
    public static String contributionLabel = "Contribuição:";
    public static String fund = "Fundo";
    public static String control = "Controle";
    public static String incite = "Incitar";
    // About
    public static String about = "Sobre";
    /**
     * Three lines separated by '\n' inside the literal. The version number shown is written into
     * the text and is not read from any other field; version and PREFIX_WIDE hold only the word.
     * Changing the version shown here means editing this literal.
     */
    public static String aboutText = "RPG online para celular.\nVersão 2.12\nObrigado por jogar!";
    /**
     * Four lines separated by '\n'. The key numbers, '*' and the directions named in it are fixed
     * text, so nothing here follows a change in key bindings unless the literal is edited.
     * dragToTurn and numericKeys hold related key hints in separate fields.
     */
    public static String helpText = "Teclas 2, 4, 6 e 8 ou o direcional movem o personagem.\nTecla 5: agir sobre o alvo.\nTeclas 1 a 8: atalhos; tecla 9 troca a página de atalhos.\nTecla *: bate-papo. Tecla esquerda: menu. Tecla direita: voltar.";
    public static String clientId = "ID do cliente:";
    /**
     * A multi-line block. It starts with '\n', and every label is separated from its value by
     * '\n'. It ends with a label and no newline, so text appended after it lands on the same line
     * as that final label.
     */
    public static String serviceInfo = "\n示例软件工作室出品\n客服电话：\n000-0000000\n客服邮箱：\nsupport@game.example\n网站：\nhttp://game.example\n版本：";
    public static String inlaidEquipment = "Para equipamentos embutidos";
    public static String inGroove = "No sulco";
    public static String removeAlt = "Remover";
    public static String mosaicToGroove = "Mosaico ao sulco";
    /**
     * Starts with U+00A0, a no-break space, not an ordinary space. String.trim removes only
     * characters up to U+0020, and String.strip uses Character.isWhitespace, which is false for
     * U+00A0, so neither call removes it. notch.startsWith(" ") is false, and notch.length() is 8:
     * one for the no-break space and seven for "Entalhe".
     */
    public static String notch = "\u00A0Entalhe";
    public static String emptyGroove = "Sulco vazio";
    /**
     * The question ends with '?' and has no placeholder, so it names no stone. emptyGroove holds
     * the text for an empty socket, and noFreeSocket in the strengthening block is a separate
     * message.
     */
    public static String mosaicReplaceConfirm = "Mosaic irá substituir as pedras originais, confirmá-la?";
    public static String selectGems = "Por favor seleccione gemas";
    public static String joinTop = "Participar Top";
    // Backpack
    public static String backpack = "Mochila";
    /**
     * Ends with an open '(' and no count. The appended text must carry the number and the closing
     * ')'.
     */
    public static String backpackCount = "Backpack (";
    /**
     * discard, use, insert and add are verbs. add and addAlt hold the same "Adicionar", and use
     * has the same "Usar" as actionOption and anchorOption. Each is a separate field.
     */
    public static String discard = "Descartar";
    public static String use = "Usar";
    public static String insert = "Inserir";
    public static String add = "Adicionar";
    public static String auctionThird = "Leilão";
    public static String magicFusion = "Fusão magia";
    public static String gems = "Pedras preciosa";
    public static String repair = "Reparar";
    /**
     * quickOne and fastFive are phrases, and express2, express3, express4, express6 and express8
     * follow "Express n". httpError53 sits among them and holds an English error message with the
     * digits written into its text. Declaration order gives these fields no index, so which text
     * shows for which shortcut position is set by the code that reads them.
     */
    public static String quickOne = "Rápido um";
    public static String express2 = "Express 2";
    public static String express3 = "Express 3";
    public static String express4 = "Express 4";
    public static String fastFive = "Fast five";
    public static String express6 = "Express 6";
    public static String httpError53 = "53-Error in HTTP operation";
    public static String express8 = "Express 8";
    /**
     * Same text as notEquipped, held in a separate field.
     */
    public static String notEquippedAlt = "Não equipado";
    /**
     * States the bound state as a full sentence with no final punctuation. boundTag and
     * boundTagAlt are the short tag forms. ITEM_PREFIX and ITEM_SUFFIX in the pick-up block hold a
     * warning with room for an item name between them.
     */
    public static String itemWasBound = "Este item foi obrigado";
    /**
     * Ends with "a" and no trailing space. Appending 20 directly gives "de 1 a20", so the caller
     * must add the space before the upper bound.
     */
    public static String enterNumbersRange = "Por favor insira os números de 1 a";
    public static String discardConfirm = "Descarte os itens que você realmente quer?";
    public static String talisman = "Talismã";
    public static String magicSynthesis = "Síntese mágica";
    public static String information = "Informações";
    /**
     * Ends with "(" and no closing parenthesis. The value and the ')' must be appended after it.
     */
    public static String levelParen = "Nível (";
    /**
     * Ends in ':' with no space, so a count appended directly gives "Estrelas:3". The attribute
     * labels that follow have the same shape, and enduranceLabel holds an English word.
     */
    public static String starsLabel = "Estrelas:";
    // Attribute labels
    public static String weightLabel = "Peso:";
    public static String strengthLabel = "Força:";
    public static String intelligenceLabel = "Inteligência:";
    public static String agilityLabel = "Agilidade:";
    public static String enduranceLabel = "Endurance:";
    public static String viceMagic = "Vice-magia";
    public static String inherit = "Herdar";
    public static String mainWeapon = "Principal arma";
    /**
     * Not the same text as boundTag. That field is in Portuguese and this one is in English, so a
     * match on one string does not match the other.
     */
    public static String boundTagAlt = "(Bound)";
    public static String weight = "Peso";
    public static String enterMagic = "Por favor insira magia";
    public static String synthesisBatch = "Síntese Batch";
    // Magic binding
    public static String binding = "Ligação";
    /**
     * cannotBindSkills opens with ", ", so text placed between the two joins to this one without a
     * gap and then continues with the comma.
     */
    public static String youNot = "Você não";
    public static String cannotBindSkills = ", Não é possível vincular habilidades";
    public static String separation = "Separação";
    // Magic selection
    public static String selectViceMagic = "Selecione vice magia";
    public static String selectSubMagic = "Por favor seleccione um sub-magic!";
    public static String enterMagician = "Por favor, insira o mágico!";
    /**
     * The same words as selectSubMagic without the final '!'. The two are not equal, but
     * selectSubMagic.startsWith(selectSubMagicAlt) is true, so a prefix check treats them as one
     * message while equals() does not.
     */
    public static String selectSubMagicAlt = "Por favor seleccione um sub-magic";
    public static String choose = "Escolher";
    public static String selectMagician = "Por favor seleccione um mágico!";
    /**
     * regionalMap says "Mapa Regional" while mapRangeEntry says "Mapa da região", and worldMap
     * says "Mapa Mundi" while mapPreviewEntry says "Mapa do mundo". Each map view has two
     * separately worded labels, and changing one does not reach the other.
     */
    public static String regionalMap = "Mapa Regional";
    public static String advancedEquipment = "Equipamento avançado";
    public static String drillingEquipment = "Equipamento de perfuração";
    public static String taskReceived = "Tarefa recebida";
    public static String taskLoading = "Carregamento Task";
    public static String skillCombination = "Combinação de habilidades";
    public static String setSkills = "Definir Skills";
    public static String disable = "Desativar";
    public static String pickUp = "Pegar";
    public static String freeSms = "SMS grátis Recomendado";
    public static String verboseMode = "Modo verboso (*)";
    public static String bs = "BS";
    public static String forget = "Esqueça";
    public static String selectTeam = "Selecione equipe";
    public static String teamNotExist = "Equipe não existe";
    public static String onlyByCaptain = "Só pelo capitão da distribuição";
    public static String cannotPickItem = "Você não pode pegar este item";
    /**
     * Ends with '<', and bindAfter opens with '>', so a value goes between the two with no spaces
     * added. With 5 in between, the joined text contains "<5>".
     */
    public static String pickUpLessThan = "拾取<";
    public static String bindAfter = ">后，物品将绑定";
    /**
     * The character-info labels end in ':' with no space, so lifeLabel + 100 gives "Life:100".
     * campsLabel and lifeLabel hold English words and the rest are Portuguese, so translating them
     * means editing each field.
     */
    public static String characterInfo = "Informações do Personagem";
    public static String property = "Propriedade";
    public static String prestige = "Prestígio";
    public static String title = "Título";
    public static String achievement = "Realização";
    public static String mostAdvanced = "O mais avançado";
    public static String faction = "Facção";
    public static String campsLabel = "Camps:";
    public static String lifeLabel = "Life:";
    public static String forcesLabel = "Forças:";
    public static String experienceLabel = "Experiência:";
    public static String lesionsLabel = "Lesões:";
    public static String outsideWork = "Trabalho externo:";
    /**
     * Same text as strengthLabel. The two are independent fields.
     */
    public static String strengthLabel2 = "Força:";
    /**
     * Several stat labels have near-twins held apart. dodgeLabel holds the English "Dodge:" and
     * dodgeLabel2 the Portuguese "Esquiva:", which also equals evasionLabel in the player
     * information block. hitLabel and hitRate, and critRate and criticalLabel, are further
     * separately worded pairs.
     */
    public static String outsideDefense = "Fora da defesa:";
    public static String insideDefense = "Dentro da defesa:";
    public static String hitLabel = "Hit:";
    public static String dodgeLabel = "Dodge:";
    public static String runSpeed = "Velocidade de corrida:";
    public static String critRate = "Taxa de Crítico:";
    public static String hitRate = "Taxa de acerto:";
    public static String dodgeLabel2 = "Esquiva:";
    public static String waigongReduceRate = "Waigong reduzir a taxa de lesão:";
    public static String forceLesionRate = "Força pela taxa de lesão:";
    public static String resilience = "Resiliência:";
    public static String spouse = "Cônjuge:";
    /**
     * undefined ends with ':', while undefinedValue and undefinedText near the end hold "Não
     * definido" and "Indefinido" without it, so the three are not interchangeable: undefined + 5
     * gives "Indefinido:5".
     */
    public static String undefined = "Indefinido:";
    public static String itemReward = "Recompensa do artigo:";
    public static String titleReward = "Título de recompensa:";
    public static String mentoring = "Mentoring relacionamento";
    public static String apprenticeAlt = "Aprendiz";
    /**
     * friendNickname and phone end in ':' with no space for the value that follows.
     * phoneInputError and enterFriendNickname are the matching error and prompt, worded separately
     * from nickName in the account block.
     */
    public static String friendNickname = "Amigos Nickname:";
    public static String phone = "Telefone:";
    public static String freeSmsAlt = "SMS grátis Recomendado";
    /**
     * Ends with a space and four dots. loading has a space and three dots, and waitNotice has
     * three dots with no space. The dots are plain characters, not one ellipsis character, so
     * indexOf("...") finds a match inside this text.
     */
    public static String pleaseWait = "Por favor, aguarde ....";
    public static String phoneInputError = "Erros de entrada de número de telefone, por favor, re-introduzir";
    public static String enterFriendNickname = "Digite seu amigo apelido";
    public static String equipmentReformulation = "Equipamento reformulação";
    public static String loadEquipment = "Carregar equipamentos";
    public static String systemSettings = "Configurações do sistema";
    public static String gameSettings = "Configurações do Jogo";
    public static String show = "Mostrar";
    public static String notShow = "Não mostrar";
    /**
     * Settings labels end in ':' with no space, and the option words after them carry none.
     * smallMapEffect + " " + transparent gives "Pequeno efeito mapa: Transparente". Each option
     * word is its own field, so the same word can be shown in several rows.
     */
    public static String smallMapEffect = "Pequeno efeito mapa:";
    public static String transparent = "Transparente";
    public static String translucent = "Translúcido";
    public static String opaque = "Opaco";
    public static String chatSubtitles = "Conversar Legendas:";
    public static String textClarity = "Clareza do texto:";
    public static String defaultValue = "Padrão";
    public static String ultraClear = "Ultra-claro";
    public static String paperShadows = "Papel Sombras:";
    public static String systemPrompts = "Sistema solicita:";
    public static String teamTips = "Dicas da equipe:";
    public static String learnTips = "Aprenda dicas:";
    public static String tradeTips = "Dicas de negociação:";
    public static String gangTip = "Gang Dica:";
    public static String teammateName = "Nome do companheiro de equipe:";
    public static String npcName = "Nome do NPC:";
    public static String monsterName = "Nome Monster:";
    public static String friendlyPlayerName = "Amigável nome do jogador:";
    public static String hostilePlayerName = "Hostile jogadores Nome:";
    public static String playerBlood = "Sangue de jogadores:";
    public static String figuresBlood = "O sangue das figuras:";
    public static String teamPanel = "Painel da equipe:";
    public static String showTitle = "Se para exibir o título:";
    public static String networkTraffic = "O tráfego de rede:";
    public static String high = "Alto";
    public static String inLabel = "Em";
    public static String representingProvince = "Representando um Provincial";
    public static String poloProvince = "Província de Pólo";
    public static String viewOptions = "Ver opções:";
    /**
     * The zoom factors 2, 1,5 and 1 are written into these three texts. onePointFiveScreen uses a
     * comma as the decimal mark, so Double.parseDouble would reject its number. A numeric factor
     * has to be kept apart from these labels.
     */
    public static String twiceScreen = "Duas vezes o ecrã";
    public static String onePointFiveScreen = "1,5 vezes a tela";
    public static String oneScreen = "1 vezes o ecrã";
    public static String landscapeMode = "Modo paisagem:";
    public static String skillEffects = "Efeitos de Habilidade:";
    public static String vibrationEffects = "Efeitos de vibração:";
    public static String mapAnimationSwitch = "Mapa animação switch:";
    public static String clickMove = "Clique móvel terrestre:";
    public static String fontSize = "Tamanho da fonte:";
    public static String small = "Pequeno";
    public static String large = "Grande";
    public static String heroBuy = "Herói para comprar algo";
    /**
     * buyCaps is all capitals ("COMPRAR") while sellCaps holds "Vender" in normal case. BUY and
     * buy2 in later blocks hold "Comprar", so buyCaps.equalsIgnoreCase(BUY) is true while equals
     * is false.
     */
    public static String buyCaps = "COMPRAR";
    public static String sellCaps = "Vender";
    public static String offerPrice = "Oferta Preço";
    /**
     * ingot and ingotLink carry no number. ingotDot adds a period and ingotLabel a colon. A price
     * built as amount + " " + ingot reads "10 Lingote", in the singular whatever the amount.
     */
    public static String ingot = "Lingote";
    public static String ingotLink = "Lingote de ligação";
    public static String prestigeReach = "Prestige alcance";
    /**
     * These three begin with '\n' but end without a colon or space. A value appended directly
     * after them touches the last character.
     */
    public static String sellPriceLine = "\n卖出价格";
    public static String notEquippableLine = "\n不可装备";
    public static String notUsableLine = "\n不可使用";
    /**
     * A complete refusal with no final punctuation. LOCKED_NOTE and LEVEL_REQUIREMENT in the shop
     * block start with '\n', so they follow an item description instead of standing alone.
     */
    public static String purchaseConditions = "Não atender as condições de compra";
    /**
     * The range 1 to 99 is fixed in this text. If the accepted range changes, this message does
     * not follow unless it is edited by hand.
     */
    public static String enterOneToNinetyNine = "Por favor insira os números de 1 a 99";
    /**
     * openBackpack through switchTargets are short action names. openBackpackPanel through
     * fastOpenHook further down describe similar actions as sentences in separate fields, so
     * renaming an action means editing both lists.
     */
    public static String openBackpack = "Abrir mochila";
    public static String openSkills = "Habilidades abertas";
    public static String openTask = "Abra o Task";
    public static String openWayfinding = "Abra wayfinding";
    public static String openMessage = "Abra a mensagem";
    public static String selectedCompanions = "Companheiros selecionados";
    public static String hostilePlayers = "Jogadores hostis";
    public static String selectedNpc = "NPC selecionado";
    public static String quickPick = "Quick Pick";
    public static String openChat = "Abra conversar";
    public static String enemyTargets = "Alvos inimigos";
    public static String shieldPlayers = "Blindagem jogadores";
    public static String battlefieldInfo = "Informações Battlefield";
    public static String setAccessories = "Definir adereços";
    public static String adjustFunction = "Função de ajuste";
    public static String switchTargets = "Alvos de comutação";
    /**
     * The count five is part of this sentence, along with the mention of pressing the button
     * continuously. If the number of combined skills changes, the text still says five until it is
     * edited.
     */
    public static String fiveSkillsSequence = "Aqui em seqüência criou cinco habilidades, botão contínua para enviar a ordem";
    /**
     * skillPoints ends with ':', while points holds "Os pontos" with an article. After a number
     * they read differently: 3 + " " + points gives "3 Os pontos".
     */
    public static String skillPoints = "Pontos de Perícia:";
    public static String points = "Os pontos";
    public static String perforatedMaterial = "Material perfurado";
    public static String punchEquipment = "Quer dar um soco do equipamento";
    public static String noJack = "No jack";
    /**
     * The amount 0 is part of the literal. No value is substituted into it, so it always shows the
     * same figure.
     */
    public static String requiresZeroGold = "Requer: 0 Ouro";
    /**
     * In the drilling group, punchEquipment and confirmPunch are questions without '?', and
     * noDrillingTimes and tooMuchMaterial are refusals without final punctuation.
     * materialsInadequate ends in '!'. Any further punctuation is added outside the field.
     */
    public static String recoveryHoles = "Furos de recuperação";
    public static String confirmPunch = "Confirme soco";
    public static String punch = "Soco";
    public static String pleaseEnter = "Por favor, insira";
    public static String noDrillingTimes = "Não há tempos de perfuração";
    public static String materialsInadequate = "Materiais e inadequados!";
    public static String enterPerforated = "Por favor insira material perfurado";
    public static String tooMuchMaterial = "Colocar muito material";
    public static String typeError = "Erro de tipo";
    public static String canDrill = "Pode perfurar";
    public static String secondary = "Secundário";
    /**
     * needLabel ends with ':' and no space, while need in the synthesis block is the bare noun
     * "Necessidade". need + 5 gives "Necessidade5" and needLabel + 5 gives "Precisa:5".
     */
    public static String needLabel = "Precisa:";
    public static String reinforceEquipment = "Para reforçar o equipamento";
    public static String reinforcedMaterials = "Os materiais reforçados";
    public static String upgradeChances = "Actualiza para melhorar as chances";
    public static String confirmStrengthen = "Confirme fortalecer";
    public static String strengthening = "Fortalecimento";
    public static String selectAccessories = "Por favor seleccione adereços";
    public static String addAlt = "Adicionar";
    /**
     * The task detail labels end in ':' with no space, apart from withTasksOpen documented below.
     * getTaskAccessories, questItems and gangTaskReward start with a lowercase letter, so they
     * read as the continuation of a line already begun, as in "<name> " + getTaskAccessories.
     */
    public static String viewTasks = "Ver tarefas:";
    public static String completeTask = "Para completar a tarefa:";
    public static String insertTaskColon = "Insira tarefa:";
    public static String nextTask = "A próxima tarefa:";
    public static String briefDescription = "Breve descrição:";
    /**
     * Ends with an open '('. The closing ')' has to come from the appended text, since no field
     * here closes it.
     */
    public static String withTasksOpen = "Com tarefas (";
    public static String descriptionLabel = "Descrição:";
    public static String getTaskAccessories = "obterá os adereços da tarefa:";
    public static String questItems = "quest itens:";
    public static String selectQuestItem = "Por favor, selecione um item de quest:";
    public static String rewardsLabel = "Prêmios:";
    public static String experienceAward = "Experience Award:";
    public static String moneyRewards = "Prémios monetários:";
    public static String gangTaskReward = "recompensa tarefa gangue:";
    public static String personalContributionLabel = "Contribuição pessoal:";
    public static String gangExperience = "Gang Experiência:";
    public static String gangCapital = "Capital Gang:";
    public static String urbanDevelopment = "Desenvolvimento Urbano:";
    public static String reputationReward = "Reputação Recompensa:";
    /**
     * Holds exactly the text of rewardsLabel, ending with ':' and no space. Either field can be
     * edited without the other.
     */
    public static String rewardsAlt = "Prêmios:";
    /**
     * Holds one complete bracketed opening tag and then stops part-way through a second "[color
     * =". The text appended after it must supply the rest of that tag, including its closing ']'.
     * The spaces inside the brackets are part of the literal.
     */
    public static String titleRewardColor = "[Color = # 00FF00] 称号 奖励: [/ color] [color =";
    /**
     * chooseSupport is a complete sentence ending in '.'. targetLabel ends in ':' with no space.
     * chat holds "Bate-papo", the same as dW, chatEntry and commandItem9 in later blocks.
     */
    public static String chooseSupport = "Por favor, escolha um suporte, como uma missão.";
    public static String targetLabel = "Alvo:";
    public static String chat = "Bate-papo";
    /**
     * Has no colon. entryTimeLeft in the auction block holds "Tempo restante: " with the separator
     * built in, so the two are not interchangeable when a value follows.
     */
    public static String timeRemaining = "Tempo restante";
    public static String exceededTime = "Excedeu o limite de tempo";
    public static String missionObjectiveError = "Objetivos da missão descrever o erro";
    public static String abandonTask = "Abandonar a tarefa";
    public static String withTasks = "Com tarefas";
    public static String searching = "Procurando";
    public static String sharedTasks = "Tarefas Compartilhadas";
    public static String deleteTaskConfirm = "Tem certeza que você apagar a tarefa?";
    /**
     * allocation, freeAllocation, diceAllocation and distributionCaptain name sharing modes, and
     * qualityRequirements is followed by the colour words green, blue and purple. blueAlt later
     * holds "Azul" again as a separate field, and RANK_LOW to RANK_HIGH near the end give another
     * three-step scale in different words.
     */
    public static String allocation = "Alocação";
    public static String freeAllocation = "Distribuição gratuita";
    public static String diceAllocation = "Alocação Dice";
    public static String distributionCaptain = "Capitão da distribuição";
    public static String qualityRequirements = "Os requisitos de qualidade";
    public static String green = "Verde";
    public static String blue = "Azul";
    public static String purple = "Roxo";
    public static String confirmChanges = "Confirmar as alterações";
    /**
     * captain ends with a trailing space, so captain + "<name>" gives "Capitão <name>". It is the
     * one field in this team group with that shape; troop through teamDissolution have no trailing
     * space.
     */
    public static String troop = "Tropa";
    public static String findTeammates = "Procure por companheiros";
    public static String leaveTeam = "Deixar a equipe";
    public static String expelledFromTeam = "Expulso da equipe";
    public static String improveCaptain = "Melhore o capitão";
    public static String teamDissolution = "Dissolução da equipe";
    public static String captain = "Capitão ";
    public static String autoFindPath = "Automaticamente encontrar o seu caminho";
    public static String teleport = "Teletransportar";
    public static String taskAccessible = "Tarefa pode ser acessado";
    public static String syntheticMaterial = "Material sintético";
    public static String itemsToSynthesize = "Os itens a serem sintetizados";
    public static String enterSynthetic = "Por favor insira material sintético";
    public static String worldMap = "Mapa Mundi";
    /**
     * A long explanatory sentence with no placeholder. The exchange labels after it end in ':'
     * without a space, so goldLabel + 1000 gives "Ouro:1000". exchangeTitle and exchangeName near
     * the end hold "Câmbio" separately.
     */
    public static String quoteInterface = "Interface de citações mostra a demanda do mercado de lingote. Ouro da colheita transação, moedas de ouro em troca receber painel conta";
    public static String exchangeIngot = "Lingote de câmbio";
    public static String price = "Preço";
    public static String account = "Conta";
    public static String unitPrice = "Preço unitário";
    public static String quantity = "Quantidade";
    public static String paperIngotAccounts = "Contas de papel lingote:";
    public static String goldAccountingProfile = "Perfil Contabilidade Ouro:";
    public static String ingotExchangeAccount = "Troca conta lingote:";
    public static String goldExchangeAccount = "Conta Exchange Ouro:";
    public static String frozenIngotFees = "Taxas de lingote congelados:";
    public static String goldFreezeFees = "Taxas de congelamento de Ouro:";
    public static String cancelAlt = "Cancelamento";
    public static String buyIngots = "Comprar lingotes";
    /**
     * Between "Sell " and "gold" the literal holds two U+200B zero-width spaces. The text looks
     * like "Sell gold" but has length 11 instead of 9, so sellGold.equals("Sell gold") is false.
     * trim() and strip() act only on the ends and leave these inner characters in place.
     */
    public static String sellGold = "Sell \u200b\u200bgold";
    public static String withdrawals = "Retiradas";
    public static String ingotQuantity = "Lingote Quantidade:";
    public static String ingotPrice = "Lingote Preço:";
    public static String ingotLabel = "Lingote:";
    public static String goldLabel = "Ouro:";
    /**
     * pleaseWaitQuerying ends with " ...", a space before the dots. The exchange errors after it,
     * fillWithdrawals to quantityPriceError, are complete sentences ending in '!'.
     */
    public static String pleaseWaitQuerying = "Por favor, aguarde, sendo consultado ...";
    public static String fillWithdrawals = "Por favor preencha retiradas!";
    public static String goldTradeError = "Sua falta de consideração de comércio de ouro, digite novamente!";
    public static String ingotAccountInsufficient = "Sua conta de negociação lingote insuficiente, digite novamente!";
    public static String quantityPriceError = "Você digita a quantidade ou preço erro!";
    /**
     * Opens with the full-width characters '】 【', so it reads as the tail of a bracketed item
     * written before it. These are full-width characters, not ASCII brackets, so a search for ']'
     * or '[' does not find them.
     */
    public static String cancelOrderIssued = "】 【Cancelar a ordem foi emitida ordens!";
    /**
     * sellerFees, operationValue and lastModified end in ':' with no space. The status texts
     * statusCancel, statusPartial and statusAllOps each include "Status: " inside the literal, so
     * each is used whole rather than built from a prefix and a state word.
     */
    public static String sellerFees = "Taxas Vendedor:";
    public static String sellAlt = "Vender";
    public static String buy2 = "Comprar";
    public static String operationValue = "Operação Valor:";
    public static String statusCancel = "Status: Cancelar";
    public static String statusPartial = "Status: Parciais";
    public static String statusAllOps = "Status: todas as operações";
    public static String lastModified = "Última modificação:";
    public static String pay = "Pagar";
    public static String sellOrders = "Ordens de venda";
    /**
     * good, busy and full are three status words apart from jobLabel0 to jobLabel4. busy holds the
     * same "Ocupado" as jobLabel2, while full reads "Completo" where jobLabel3 reads "Lotado".
     */
    public static String areaPoints = "Pontos Área";
    public static String good = "Bom";
    public static String busy = "Ocupado";
    public static String full = "Completo";
    public static String saveUsernamePassword = "Salvar Nome de Usuário Senha";
    public static String agreeUserContract = "Concordo Contrato de Usuário";
    public static String identityNumberNote = "Por favor, preencha os meus números de identificação reais, se for verdade, se houver algum problema, o funcionário não pode proteger os seus direitos. Xinshoucun senha Senior modificado.";
    /**
     * Ends with "[code =" and no trailing space or closing bracket. Appending 7 and "]" gives
     * "[code =7]".
     */
    public static String connectionFailed = "Falha na conexão [code =";
    /**
     * networkInterruption, networkInterrupted, networkConnectionFailure and disconnectedMessage
     * are four separately worded connection-loss messages. Which one appears depends on which
     * field the caller reads.
     */
    public static String networkInterruption = "Interrupção da rede!";
    /**
     * Ends with "(0x" and no digits. The appended text must carry the hex digits and the closing
     * parenthesis: appending "1f" and ")" gives "...mais tarde. (0x1f)".
     */
    public static String serverBusy = "Servidor está ocupado, por favor, tente novamente mais tarde. (0x";
    /**
     * serverListEmpty and noServers report an empty server list in different words.
     * requestServerList ends with " ..." like the other progress texts.
     */
    public static String serverListEmpty = "Lista de servidores vazio!";
    public static String requestServerList = "Solicitar uma lista de servidores ...";
    public static String excursion = "Excursão";
    public static String registrationSuccess = "Registo bem sucedido";
    /**
     * Ends with an open '['. This class has no field whose text starts with the matching ']', so
     * whatever is appended must close it.
     */
    public static String playersOpen = "Jogadores [";
    /**
     * Ends with an open '[' and, like playersOpen, has no closing counterpart among these fields.
     */
    public static String campOpen = "Acampamento [";
    /**
     * Ends with an open '[' right after "server". The server name and the closing ']' come from
     * the text appended after it.
     */
    public static String recommendOnline = "Recomendo-vos a Qianlong online, ele estava no server [";
    /**
     * enterAlt, enterAlt2 and menuEnter hold the same "Entrar" as this field, four fields in all.
     * enterGame ("Entre no jogo") differs from mainTitle and LABEL_0, which both hold "Entrar no
     * jogo".
     */
    public static String enter = "Entrar";
    public static String idNumberLabel = "Número de identificação:";
    public static String id = "ID";
    public static String militaryOfficer = "Oficial militar";
    public static String passport = "Passaporte";
    public static String repeatIdNumber = "Repita o Número de Identificação:";
    public static String downloadingFunctionList = "Baixando a lista de funções ...";
    public static String passwordChanged = "Senha alterada com sucesso";
    /**
     * yourFriend and yourFriendAlt differ only in the case of the 'A' in "Amigo", so equals() is
     * false and equalsIgnoreCase() is true.
     */
    public static String yourFriend = "Seu Amigo";
    public static String paper = "Papel";
    public static String inTheFields = "Nos campos:";
    public static String chooseCamp = "Você pode escolher um acampamento com ele!";
    /**
     * creatingRole, enteringGame, registering and deletingRole end with " ...", a space before
     * three dots. creatingRoleAlt holds a different wording without dots. Each progress message is
     * its own field.
     */
    public static String creatingRole = "Criando o papel ...";
    public static String enteringGame = "Estão entrando no jogo ...";
    public static String enterGame = "Entre no jogo";
    public static String removeRoles = "Remover Funções";
    public static String deleteRoleConfirm = "Tem certeza que deseja deletar esse papel?";
    public static String creatingRoleAlt = "Criando um Papel";
    public static String registering = "Registro em ...";
    public static String enterAccountNumber = "Por favor, indique o número da conta e tente fazer o login";
    /**
     * Gives no limit in its text, unlike the username and password messages after it, which state
     * 6 and 10. nameTooLong in the login block gives no limit either.
     */
    public static String roleNameTooLong = "Nome da função é muito longo";
    public static String enterCharacterName = "Por favor, indique o seu personagem digite um nome.";
    public static String usernameTooShort = "Nome de usuário insuficiente 6, por favor, re-entrar.";
    public static String usernameTooLong = "Usuário mais de 10, por favor, re-entrar.";
    public static String passwordTooShort = "Menos de seis senha, digite novamente.";
    public static String passwordTooLong = "Senha mais de 10, por favor volte a escrever.";
    /**
     * passwordMismatch, nameMismatch and resetPasswordMismatch are three differently worded
     * messages for two entries that do not match. Each field can be changed alone.
     */
    public static String passwordMismatch = "Digite sua senha duas vezes inconsistentes, por favor volte a escrever.";
    public static String userContractAgree = "Contrato de Usuário concorda em continuar o jogo.";
    public static String enterIdNumber = "Por favor, insira o número de ID";
    public static String duplicateIdNumbers = "Por favor insira os números de identificação duplicados";
    public static String duplicateIdTypo = "Duplicar os números de identificação digitado incorretamente";
    public static String deletingRole = "Apagar Papel ...";
    public static String returningServerList = "Estão voltando para a lista de servidores ...";
    public static String autoGeneratedUsername = "Gerado automaticamente o nome de usuário e senha consistente, você sempre pode modificar.";
    /**
     * The limits 6 and 10 appear as literal text here and in usernameTooShort, usernameTooLong,
     * passwordTooShort, passwordTooLong, descriptionAccountRule and descriptionInfo. Changing the
     * limit in one of them leaves all the others as they are.
     */
    public static String accountLengthRule = "Número de conta e senha comprimento 6-10 caracteres";
    /**
     * wrongPasswordRepeated and wrongPasswordAgain differ only by the final '!', so they are not
     * equal but one starts with the other.
     */
    public static String wrongPasswordRepeated = "Introduzir repetidamente a senha errada!";
    public static String enterAccountIdPassword = "Por favor, indique o número da conta e número de ID, senha";
    public static String wrongPasswordAgain = "Introduzir repetidamente a senha errada";
    public static String enterUsernameIdAdvanced = "Por favor insira um nome de usuário, senha, números de identificação e uma senha avançada";
    public static String repeatIdError = "Repita o erro número de identificação";
    public static String repeatAdvancedPasswordError = "Repetir erro de senha Senior";
    public static String authInfoNotRepeatable = "Definir informações de autenticação não pode ser repetido!";
    /**
     * Same text as enter and enterAlt2. Three separate fields hold one shared interned literal
     * until any of them is reassigned.
     */
    public static String enterAlt = "Entrar";
    /**
     * accountLabel and passwordLabel end in ':' with no space. fieldLabelB and fieldLabelC in the
     * login block hold the same texts in separate fields.
     */
    public static String accountLabel = "Conta:";
    public static String passwordLabel = "Senha:";
    public static String createAccount = "Criar uma conta";
    public static String passwordProtection = "Proteção de senha";
    public static String changePassword = "Alterar senha";
    public static String forgotPassword = "Esqueceu sua senha";
    public static String visitOfficialSite = "Visite o site oficial";
    /**
     * selectServer, server, role and stateLabel are form and column words without punctuation.
     * serverHeader1 and serverHeader3 later hold "Servidor" and "Estado" again, so server and
     * stateLabel have twins in separate fields.
     */
    public static String selectServer = "Por favor, selecione um servidor";
    public static String server = "Servidor";
    public static String role = "Papel";
    public static String stateLabel = "Estado";
    public static String roleList = "Lista de funções";
    public static String registeredUsers = "Usuários Registrados";
    public static String autoGenerateAccount = "Gerar automaticamente conta";
    /**
     * Holds no '\n', unlike aboutText and helpText, so it is a single line of text however long it
     * is.
     */
    public static String descriptionAccountRule = "Description: número Conta e comprimento da senha de 6-10 caracteres Clique na caixa de de entrada do telefone touchscreen on o método de entrada input interface de Non-touch screen Pressione o cut # chave";
    /**
     * repeatPassword through repeatAdvancedPassword end with ':' and no space. advancedPassword
     * and newPassword are English and the rest Portuguese. fieldLabelA and fieldLabelD in the
     * login block hold "Repetir senha:" and "Nova senha:" as another set.
     */
    public static String repeatPassword = "Repita a senha:";
    public static String enterAccountNumberPrompt = "Digite o número da conta:";
    public static String enterPassword = "Digite a senha:";
    public static String viewUserContract = "Ver contrato de usuário";
    public static String advancedPassword = "Advanced Password:";
    public static String newPassword = "New password:";
    public static String userContract = "Contrato de Usuário";
    public static String consultProtectInfo = "Consultar proteger informações";
    public static String repeatAdvancedPassword = "Repita Senha avançada:";
    /**
     * nickName, sects and sex end in ':' without a space. sex and genderLabel hold the same
     * "Sexo:" in separate fields.
     */
    public static String nickName = "Nome Nick:";
    public static String sects = "Seitas:";
    public static String sex = "Sexo:";
    public static String descriptionInfo = "Descrição: Por favor, insira as informações relevantes (nome de usuário e senha deve ser de 6-10 dígitos ou composição password)";
    public static String accountsRegistering = "São registrados conta ...";
    public static String yourFriendAlt = "Seu amigo";
    /**
     * Ends with ':' and no space, so onServer + "<server>" gives "No servidor:<server>".
     * selectServerGame after it is a complete sentence ending in '!'.
     */
    public static String onServer = "No servidor:";
    public static String selectServerGame = "Você pode selecionar um servidor e seu jogo!";
    public static String accountNotLinked = "Conta n ligações. Conta de ligação via SMS para o seu número de telefone, levará algum tempo para se ligar com êxito, você pode verificar no dia seguinte.";
    /**
     * Ends with ':' and no space, so a password appended after it touches the colon.
     * passwordFoundPrefix in the login block holds "Sua senha é: " with the space included.
     */
    public static String forgotPasswordSuccess = "Esqueceu a senha de sucesso:";
    public static String securityConsultComplete = "Consulta de informações de segurança segredo é completa!";
    public static String noItemPassword = "Você não definiu uma senha para garantir itens.";
    public static String tooDenseSecret = "Demasiado denso para garantir que você tenha definido peças, nunca será capaz de modificar a segurança secreta.";
    public static String setSecretSuccess = "Definir segurança da informação secreta com sucesso!";
    public static String qianlongOnline = "Qianlong online";
    public static String mostExciting = "Mais emocionante";
    public static String enterAlt2 = "Entrar";
    public static String excitingOfficial = "Mais emocionante, oficial dinâmico";
    public static String officialSiteLine = "尽在game.example";
    /**
     * noResponse is English text among Portuguese messages. sending and internet end with " ...",
     * like the other progress texts.
     */
    public static String noResponse = "No Response";
    public static String sending = "Enviando ...";
    public static String personName = "Joan Sample";
    public static String internet = "Internet ...";
    /**
     * versionNotFit and versionNotLatest are long sentences with no version number in them.
     * VERSION_MESSAGE near the end is a third, separately worded message on the same subject.
     */
    public static String versionNotFit = "A versão atual não se encaixa o seu telefone, você pode atualizar para a versão apropriada para obter uma melhor experiência de jogo!";
    public static String directlyToGame = "Directamente para o jogo";
    public static String startUpdate = "Iniciar atualização";
    public static String versionNotLatest = "Sua versão atual não é a versão mais recente, atualize para a versão mais recente, a fim de entrar no jogo!";
    public static String downloadingPatches = "Baixando os patches do jogo";
    public static String gameResourcesLoading = "Recursos do jogo que está sendo carregado";
    /**
     * quickRegister through visitorsEnter are menu labels. LABEL_0 to LABEL_12 near the end are a
     * second set with different wording: moreGames "Mais Jogos" and LABEL_5 "Mais jogos" differ
     * only in case.
     */
    public static String quickRegister = "Registro Rápido";
    public static String quickAccess = "Acesso rápido";
    public static String autoRepair = "Auto Repair";
    public static String moreGames = "Mais Jogos";
    public static String gameHelp = "Jogo Ajuda";
    public static String whoWeAre = "Quem Somos";
    public static String exitGame = "Sair do jogo";
    public static String visitorsEnter = "Os visitantes entram";
    public static String networkInterrupted = "Conexão de rede é interrompida!";
    /**
     * The RMS messages put a suggested action in square brackets inside the literal. Those
     * brackets are text, not a placeholder. rmsNotFound and rmsNotOpen are short forms without
     * final punctuation.
     */
    public static String rmsArchiveError = "Erro RMS arquivamento é recomendado [de reparação de automóveis].";
    public static String rmsErrorId = "Arquivo erro RMS ID, sugiro [reparação automóvel].";
    public static String rmsSpaceInsufficient = "O sistema RMS atribuído ao espaço de armazenamento insuficiente jogo, recomenda-se Quguan rede remendo de download [completa] para continuar o jogo.";
    public static String rmsNotFound = "RMS não encontrou";
    public static String rmsNotOpen = "RMS não está aberto";
    public static String networkConnectionFailure = "Falha de conexão de rede!";
    /**
     * Ends with '=' and no space, so appending 7 gives "Solicitação de recurso falhou. O código de
     * erro =7". connectionFailed and connectErrorPrefix end in a similar open form.
     */
    public static String resourceRequestFailed = "Solicitação de recurso falhou. O código de erro =";
    public static String confirmExitGame = "Tem certeza de que deseja sair do jogo?";
    /**
     * repairConfirm ends with '?', and repairComplete and fixPleaseWait follow it in wording.
     * RETURN_CONFIRM, RETURN_NOTICE and PAUSE_MESSAGE in the start menu block hold another wording
     * of a similar sequence in separate fields.
     */
    public static String repairConfirm = "Reparação, os recursos precisam voltar a baixar todos os jogos, você tem certeza?";
    public static String version = "Versão";
    public static String repairComplete = "Reparo seja concluído, por favor, re-entrar no jogo!";
    public static String fixPleaseWait = "Fix Por favor aguarde ...";
    public static String buyItem = "Item de compra";
    public static String empty = "Vazio vazio vazio";
    /**
     * backpackColumn and transactionColumn are destinations, and unlock, locked and notLocked are
     * lock states. actionTextOff, actionTextOn, statusTextOn and statusTextOff in the player stall
     * block hold another set of lock wordings.
     */
    public static String backpackColumn = "Para coluna mochila";
    public static String cancelTransaction = "Cancelar a transação";
    public static String transactionLock = "Bloqueio de transação";
    public static String transactionColumn = "Para a coluna de transacção";
    public static String moneyExceedsLimit = "Digite o dinheiro ultrapassa o limite";
    public static String unlock = "Destravar";
    public static String locked = "Trancado";
    public static String notLocked = "Não bloqueado";
    /**
     * gangWarehouseAlt holds the same "Armazém Gang" as gangWarehouse. gangInfo uses "Gang" while
     * createGang and createGangSuccess use "quadrilha", and gangCreatedText near the end uses
     * "Guilda". Renaming that term means editing each field separately.
     */
    public static String gangInfo = "Informações Gang";
    public static String gangWarehouseAlt = "Armazém Gang";
    public static String createGang = "Criar quadrilha";
    public static String createGangSuccess = "Criar quadrilha com sucesso!";
    public static String rechargeHistory = "História de recarga";
    public static String leavingGameMap = "Estão deixando o mapa do jogo ...";
    public static String creatingWorldMap = "Criando um mapa do mundo";
    public static String updatingWorldMapImage = "Atualizando imagem do mapa de mundo";
    public static String creatingGameMap = "Está criando um mapa do jogo";
    public static String loadingMapData = "Carregar os dados do mapa";
    public static String loadingImages = "Carregar imagens";
    public static String surfaceLoading = "Carregamento de superfície";
    public static String resourceLoading = "Carga de recursos";
    public static String updatingMapImages = "Atualizando imagens de mapa";
    public static String networkFailureReturnLogin = "Falhas de rede, volte para a tela de login";
    public static String networkFailure = "Falhas na rede";
    public static String networkBadSearching = "Rede não é bom, está à procura de rede ...";
    public static String downloadingWorldMap = "Baixando Mapa do Mundo";
    public static String downloadGameMap = "Download mapa do jogo";
    /**
     * The transaction outcome messages from transactionRequestMasked to tradeSuccess have no value
     * placed in them. dealCancelled and dealCompleted in the trade block near the end are a second
     * set.
     */
    public static String transactionRequestMasked = "Pedido de transação tem sido mascarado.";
    public static String transactionFailed = "Transação falhar";
    public static String transactionCancelled = "Transação cancelada";
    public static String tradeSuccess = "Sucesso comercial";
    public static String reLogin = "Re-login";
    public static String magicNotesImprove = "Notas mágicas melhorar";
    public static String fulfillmentAlt = "Realização";
    public static String synthesisSuccess = "Síntese bem-sucedida";
    public static String synthesisFailed = "Falha sintética";
    public static String synthesisWindow = "Síntese janela";
    /**
     * Ends with an open '[', like mapOpen below. doesNotExist starts with ']', which closes that
     * bracket once a map name is placed between them.
     */
    public static String followingMapData = "Os seguintes dados de mapa: [";
    public static String mapOpen = "Mapa [";
    /**
     * Starts with "] ", so it only reads correctly after text that left a '[' open, such as
     * followingMapData or mapOpen plus a name.
     */
    public static String doesNotExist = "] O que não existe, por favor re-se!";
    /**
     * The four picture-resource names mix English and Portuguese words in single literals. None
     * carries a number or a file name.
     */
    public static String worldSurfaceMapPictures = "Mapa do mundo de superfície Pictures";
    public static String worldMapFeaturePictures = "World Map característica fotos";
    public static String gameSurfaceMap = "Jogo imagem superfície mapa";
    public static String gameMapResourcePictures = "Jogo mapa recurso fotos";
    /**
     * Starts with "--- ", so it reads as a suffix after text placed before it, such as an item
     * name. Without a leading space the dashes touch that text.
     */
    public static String remainingValidity = "--- Validade restante";
    /**
     * youBegin has no final punctuation, so a value placed after it needs a leading space.
     * experienceAlt matches no other field exactly, since experienceLabel and expLabel add a
     * colon. blueAlt repeats blue.
     */
    public static String youBegin = "Você começa";
    public static String experienceAlt = "Experiência";
    public static String blueAlt = "Azul";
    /**
     * immunity, absorb, dodge and misses are combat result words. EVENT_23_TEXT, EVENT_13_TEXT and
     * EVENT_22_TEXT in the floating text block word the same results differently, such as "Imune"
     * beside "Imunidade", and neither set is derived from the other.
     */
    public static String immunity = "Imunidade";
    public static String absorb = "Absorver";
    public static String cannotUseSkills = "Você não pode usar habilidades";
    public static String dodge = "Esquivar";
    public static String misses = "Misses";
    public static String backTag = "(Voltar)";
    /**
     * Starts with "- " and carries no number. The amount is placed before it, so 120 +
     * minusStrength gives "120- Força".
     */
    public static String minusStrength = "- Força";
    /**
     * Same shape as minusStrength: the amount is placed in front, and the dash follows with no
     * space before it.
     */
    public static String minusCritStrength = "- Crit Força";
    /**
     * secondsAutoEntry starts with "Segundos", so the count goes in front with a space: 10 + " " +
     * secondsAutoEntry gives "10 Segundos, o sistema determina automaticamente a entrada".
     */
    public static String beyondScope = "Saiba além do escopo";
    public static String secondsAutoEntry = "Segundos, o sistema determina automaticamente a entrada";
    public static String youAreCaptain = "Você agora é o capitão";
    public static String teamDisbanded = "Equipe se desfez";
    public static String invitesYouTeamMasked = "Convida você para a equipe, tem sido mascarada.";
    public static String inviteYourTeam = "Convide sua equipe";
    public static String agree = "Concordar";
    public static String refuse = "Recusar";
    public static String mustLeaveTeam = "Você tem que deixar a equipe";
    public static String applyJoinTeam = "Aplicar para se juntar à equipe";
    public static String joinTeam = "Junte-se à equipa";
    /**
     * needConsumeSpeaker ends in '?' and stands alone. noSpeakersNeedConsume ends with "consumir"
     * and ingotConfirm starts with "Lingote,", so with a count between them they read as one line:
     * noSpeakersNeedConsume + " 5 " + ingotConfirm ends with "precisa consumir 5 Lingote, seja
     * para confirmar?".
     */
    public static String needConsumeSpeaker = "Precisa consumir um alto-falante para confirmar?";
    public static String noSpeakersNeedConsume = "Você não tem nenhum alto-falantes, precisa consumir";
    public static String ingotConfirm = "Lingote, seja para confirmar?";
    public static String synthesisSuccessCongrats = "Parabéns pela sua síntese bem-sucedida";
    public static String followInterrupted = "Siga interrompido.";
    public static String flightNoAttack = "Você está em vôo, não pode atacar.";
    public static String thinking = "Está pensando";
    public static String warState = "Estado de guerra, incapaz de sair do jogo.";
    public static String readyToEnter = "Pronto para entrar no jogo";
    /**
     * The function-list entries from ingotRecharge onward are plain labels with no placeholders.
     * Some have twins in later blocks: mailbox and pagedListEntry both hold "Caixa de correio",
     * while options ("Opções") and settingEntry ("Configurações") differ.
     */
    public static String ingotRecharge = "Recarga lingote";
    public static String storeIngot = "Lingote da loja";
    public static String accessoriesAndEquipment = "Adereços e equipamentos";
    public static String functionInfo = "Informações de função";
    public static String characterSkills = "Habilidades do personagem";
    public static String mapInfo = "Informações mapa";
    public static String socialRelations = "As relações sociais";
    public static String popular = "Popular estalou";
    public static String lifeNeeds = "Necessidade da vida";
    public static String equipmentUpdate = "Atualização de equipamentos";
    public static String materialShops = "Lojas de materiais";
    public static String magicShop = "Magic Shop";
    public static String shopSalaries = "Salários da loja";
    public static String battlefieldRegister = "Registro Battlefield";
    public static String notOnBattlefield = "Você não está no campo de batalha";
    public static String viewHonor = "Ver Honor";
    public static String teamInfo = "Informações equipe";
    public static String mailbox = "Caixa de correio";
    public static String maritalStatus = "Estado civil";
    public static String options = "Opções";
    public static String trafficConsult = "Consulta de tráfego";
    public static String returnMainMenu = "Voltar ao menu principal";
    public static String returnMainMenuConfirm = "Tem certeza de que deseja retornar ao menu principal?";
    public static String activity = "Atividade";
    public static String battlefieldAlt = "Campo de batalha";
    public static String hook = "Gancho";
    public static String expression = "Expressão";
    public static String mail = "Correio";
    public static String position = "Posição";
    public static String repo = "Repo";
    public static String speak = "Falar";
    public static String shopping = "Shopping";
    public static String helpAlt = "Ajudar";
    public static String quickSpeech = "Fala rápida";
    /**
     * inviteLearnMasked and inviteGangsMasked start with a verb, so a player name goes in front:
     * "<name> " + inviteLearnMasked gives "<name> Convidá-lo para aprender, tem sido mascarada.".
     */
    public static String youHandleApplication = "Você lida com a aplicação";
    public static String numericKeys = "Teclas numéricas";
    public static String inviteLearnMasked = "Convidá-lo para aprender, tem sido mascarada.";
    public static String askToLearn = "Pedir aprender";
    public static String refusedLearn = "Recusou-se a aprender com o seu convite!";
    public static String otherPartyBusy = "A outra parte está ocupada!";
    /**
     * The countdown is three fixed strings rather than a formatted counter. A countdown starting
     * from a different number needs new fields.
     */
    public static String countdownThree = "Saiba contagem regressiva 3";
    public static String countdownTwo = "Saiba Countdown 2";
    public static String countdownOne = "Saiba Contagem Regressiva 1";
    /**
     * start is a single word. duelCountdownFirst to duelCountdownFourth in the duel block hold a
     * different countdown: "3", "2", "1" and "Lutar!".
     */
    public static String start = "Começar";
    public static String learnBeat = "Você aprende a batida";
    /**
     * Same text as learnBeat. Changing one does not change the other.
     */
    public static String learnBeatAlt = "Você aprende a batida";
    public static String inviteGangsMasked = "Convida você para participar dos sindicatos, foi mascarada.";
    /**
     * players holds "Jogadores", and playersOpen above is the form with an open bracket. joinGroup
     * and refusedGroup end in '!', while inviteJoinGroup has no final punctuation, and none of
     * them carries a name.
     */
    public static String players = "Jogadores";
    public static String inviteJoinGroup = "Convidamos você a se juntar a turma";
    public static String joinGroup = "Junte-se ao grupo!";
    public static String refusedGroup = "Recusou-se a juntar a turma!";
    /**
     * These auction results end in '!' and name no item or price. auctionHintFirst to
     * auctionHintDefault in a later block hold another set of auction results, also without
     * values.
     */
    public static String createdAuction = "Você criou com sucesso um leilão!";
    public static String withdrewAuction = "Você retirar sucesso leilão!";
    public static String bidSuccess = "Seu lance bem sucedido!";
    public static String buySuccess = "Você compra o sucesso!";
    public static String rankingsNoData = "Rankings dados não!";
    /**
     * selectQuantity, thanksParticipation and notRecommended are short messages.
     * notRecommendedFriend ends with "Conta:" and no space, so an account name appended to it
     * touches the colon.
     */
    public static String selectQuantity = "Selecione a quantidade";
    public static String thanksParticipation = "Obrigado por sua participação";
    public static String notRecommended = "Não recomendado!";
    public static String notRecommendedFriend = "Não recomendado! Seu amigo juntou os Jogos Online Qianlong. Conta:";
    /**
     * Begins with '\n' and ends with a colon and no space. roleLine below has the same shape, so a
     * value appended to either touches the colon.
     */
    public static String serverLine = "\n所在服务器:";
    public static String roleLine = "\n角色:";
    /**
     * Starts with ", " and ends with a colon and no space. It reads as a continuation after a
     * preceding value.
     */
    public static String campLine = ", Camp:";
    public static String playingInvite = ", Eu estava jogando [Qianlong Online], você quer fazer?";
    public static String friendsWorldwide = "Amigos de todo o mundo.";
    public static String foundNetworkSignal = "Conseguiu encontrar sinal de rede!";
    public static String mapNoFunctionList = "No mapa não retornar uma lista de funções.";
    public static String openSound = "Se abrir o som?";
    public static String autoPathfinding = "Pathfinding automática";
    /**
     * A third wording next to undefined ("Indefinido:") and undefinedText ("Indefinido").
     * mapProhibitsPvp and cannotLearnSkill after it are refusals that stand alone.
     */
    public static String undefinedValue = "Não definido";
    public static String mapProhibitsPvp = "Este mapa proibir PVP.";
    public static String cannotLearnSkill = "Você não aprende essa habilidade";
    /**
     * walkUntil, walking, walkLeft and dextral are movement words. GRID_LEFT and GRID_RIGHT near
     * the end hold "Esquerda" and "Direita" as a separate pair.
     */
    public static String walkUntil = "Caminhe até";
    public static String walking = "Andando";
    public static String walkLeft = "Caminhe à esquerda";
    public static String dextral = "Dextral";
    public static String openBackpackPanel = "Abra o painel de mochila";
    public static String openSkillPanel = "Abra o painel de habilidade";
    public static String openTaskPanel = "Abra o painel de tarefas";
    public static String openPathfindingPanel = "Abra o painel de pathfinding";
    /**
     * enterMailbox through fastOpenHook describe actions as sentences. currentEnemyTargetsSwitch
     * and currentNpcTarget end mid-phrase on "mudaram para" and "mudaram para fechar", so a name
     * placed after them needs a leading space.
     */
    public static String enterMailbox = "Digite na caixa de correio";
    public static String currentTargetCompanions = "O interruptor alvo atual para companheiros";
    public static String currentEnemyTargetsSwitch = "Os atuais inimigos alvo que mudaram para";
    public static String currentNpcTarget = "A meta atual do NPC que mudaram para fechar";
    public static String quickPickAllBodies = "QuickPick pegar os corpos de todos atualmente disponível";
    public static String openChatPanel = "Abra o painel de chat.";
    public static String cursorHostileBodyKeys = "As chaves de cursor ao corpo alvo hostil";
    public static String shieldAllPlayers = "Escudo ao redor de todos os jogadores";
    public static String fastOpenHook = "Abertura rápida com fecho de gancho";
    public static String loading = "Carregando ...";
    /**
     * username has no colon, while accountLabel and fieldLabelB hold "Conta:". messageSent,
     * requestSent and sendCompleted are separate confirmations, each ending in '!'.
     */
    public static String username = "Nome de usuário";
    public static String enterNickname = "Por favor insira um apelido para o seu papel";
    public static String messageSent = "Mensagem enviada com sucesso!";
    public static String waitPlease = "Espere por favor";
    public static String requestSent = "Pedido foi enviado!";
    public static String functionTemporarilyOpen = "Desculpe, esta função está temporariamente aberta.";
    /**
     * The quick phrases from comeWithMe to saidGoodbye are complete lines with their own
     * punctuation. The emote entries after them, from feelAnd to goodbye, are fragments and single
     * words, some without punctuation, so a line built from a name, an emote fragment and a target
     * needs spaces added between the parts.
     */
    public static String comeWithMe = "Venha comigo, não ser deixado para trás!";
    public static String wholeRegimentBuff = "Regimento inteiro mais BUFF!";
    public static String mtReadyOpen = "MT está pronto para abrir estranho!";
    public static String mtPullStrange = "MT puxar estranho que não se mexa!";
    public static String mtBloodAttention = "Tratamento de sangue MT atenção!";
    public static String otAttention = "OT, e atenção ao tratamento!";
    public static String treatmentDisperse = "Tratamento, preste atenção para dispersar!";
    public static String regimentBloodBrush = "Tratamento de todo o regimento sangue escova!";
    public static String slowOutput = "Lento também para aumentar a saída!";
    public static String everyoneOutBody = "Todo mundo para fora do corpo!";
    public static String studentsBrick = "Os alunos deste tijolo é seu o que?";
    public static String veryHappy = "Muito feliz!";
    /**
     * Begins with an apostrophe, "'Re", as part of its text. A caller that capitalizes or tests
     * the first character sees the apostrophe, not a letter. showMuscles holds a different wording
     * of the same line.
     */
    public static String flexingMuscles = "'Re Mostrando os músculos. Uau, ah bom fortes!";
    public static String kneeling = "Ajoelhando-se.";
    public static String slapFace = "Folheie-se um tapa na cara, ah!";
    public static String spat = "Cuspiu para o chão.";
    public static String dressTempting = "O vestido é muito tentador ...... faz as sobrancelhas.";
    public static String throwsKiss = "Lança um beijo.";
    public static String needsHug = "Precisa de um abraço!";
    public static String saidGoodbye = "Se despediu de todos. Adeus!";
    public static String feelAnd = "Sinta-se e";
    /**
     * aAlt holds "A", the same as letterA, and inAlt holds "Em", the same as inLabel. from holds
     * "Fã do".
     */
    public static String aAlt = "A";
    public static String inAlt = "Em";
    public static String from = "Fã do";
    public static String against = "Contra";
    public static String feel = "Sentir";
    public static String given = "Dado";
    public static String hugged = "Abraçados";
    public static String veryHappyTogether = "Muito felizes juntos!";
    public static String showMuscles = "Mostrar seus músculos. Uau, ah bom fortes!";
    public static String kneelBefore = "Ajoelhe-se diante.";
    public static String slapFaceAlt = "Um tapa na cara, ah!";
    public static String spatShort = "Cuspiu.";
    public static String trulyCharming = "Realmente encantador.";
    public static String aKiss = "Um beijo.";
    public static String saidGoodbyeShort = "Se despediu. Adeus!";
    public static String approached = "Abordado";
    public static String happy = "Feliz";
    public static String strong = "Forte";
    public static String kneel = "Ajoelhar";
    public static String slapFaceShort = "Tapa na cara";
    public static String ovas = "Ovas";
    public static String sensual = "Sensual";
    public static String kiss = "Beijar";
    public static String hug = "Abraço";
    public static String goodbye = "Adeus";
    public static String neutral = "Neutro";
    /**
     * The seven faction names from ziweiPalace to wudu are single literals, and ziweiPalace keeps
     * the English word "Palace". The class holds no array of them, so mapping a faction number to
     * a name is done outside it.
     */
    public static String ziweiPalace = "Ziwei Palace";
    public static String sunAndMoonUnion = "Sol e da Lua União";
    public static String shaolin = "Shaolin";
    public static String wudang = "Wudang";
    public static String emei = "Emei";
    public static String mingjiao = "Mingjiao";
    public static String wudu = "Wudu";
    /**
     * "[#]" is literal text naming a key. The brackets are not a placeholder, and nothing is
     * substituted into them.
     */
    public static String dragToTurn = "Arraste ou pressione as teclas [#] para virar";
    public static String connectionTimeout = "Tempo limite de conexão!";
    public static String sendCompleted = "Enviar concluída!";
    /**
     * rechargeRecord and rechargeHistory hold different wordings of the same label in separate
     * fields. ingotConversionAlt and ingotConversion are likewise worded apart, and neither is
     * derived from the other.
     */
    public static String rechargeRecord = "Recarregue recorde";
    public static String inCommunity = "Na comunidade";
    public static String ingotConversionAlt = "Lingote de conversão";
    public static String telecomViaInternet = "Por favor, as empresas de telecomunicações através da Internet!";
    public static String goFanGroup = "Ir grupo de fãs";
    public static String setHook = "Definir gancho";
    public static String repoItems = "Itens repo";
    public static String hookSet = "Gancho Set";
    public static String sentinel = "Sentinela Daguai";
    public static String setLife = "Set vida";
    /**
     * Ends with '<', and lifeValuePercentAdded starts with '%', so a percentage goes between the
     * two with no space on either side. With 30 in between, the joined text contains "<30% Valor
     * da vida Adicionado".
     */
    public static String lifeValueLessThan = "生命值<";
    public static String lifeValuePercentAdded = "% Valor da vida Adicionado";
    /**
     * setAccessoriesLifeAdded and setAccessoriesInnerStrength follow the two threshold pairs above
     * and end without punctuation. choiceLabel1 and choiceLabel2 in the auto-hunt block are
     * separately worded labels ending in ':'.
     */
    public static String setAccessoriesLifeAdded = "Set adereços valor da vida acrescentou";
    /**
     * Same shape as lifeValueLessThan. Ends with '<', and innerStrengthSupplement opens with '%'.
     * With 25 in between, the join reads "<25% Suplemento forças internas".
     */
    public static String innerStrengthLessThan = "内力值<";
    public static String innerStrengthSupplement = "% Suplemento forças internas";
    public static String setAccessoriesInnerStrength = "Set adereços complementar forças internas";
    public static String combinedSkillSet = "Conjunto de habilidades combinadas";
    public static String autoResurrection = "Ressurreição automática";
    /**
     * A prompt with no punctuation. descriptionHookSet is one long line with no '\n'.
     * flightStateHang, turnedIntoHook and disabledHook are whole sentences without final
     * punctuation.
     */
    public static String fillLifeMinStrength = "Por favor, preencha a vida com o mínimo de força";
    public static String descriptionHookSet = "Descrição: gancho conjunto com as forças internas do suplemento adereços vida deve ser agentes de recuperação instantânea, negando que é fácil de ser interrompido";
    public static String flightStateHang = "Estado de vôo não pode pendurar";
    public static String turnedIntoHook = "Você transformou no gancho";
    public static String disabledHook = "Você desativou gancho";
    // Login, account and role screens
    // Server states of the server list (CharacterCreateScreen jobNames/jobColors: green..grey)
    public static String jobLabel0 = "Livre";
    public static String jobLabel1 = "Normal";
    public static String jobLabel2 = "Ocupado";
    public static String jobLabel3 = "Lotado";
    public static String jobLabel4 = "Manutenção";
    public static String titleText = "Lembrar senha";
    public static String hintText = "Li e aceito o contrato do usuário";
    public static String defaultHeader = "Escolha uma pergunta de segurança e digite a resposta. Ela será usada para recuperar a senha.";
    public static String connectErrorPrefix = "Falha na conexão, verifique a rede. [Código:";
    public static String okButton = "OK";
    public static String disconnectedNotice = "A conexão com o servidor foi perdida. Por favor, entre de novo.";
    public static String unknownPacketPrefix = "Pacote desconhecido: 0x";
    public static String noServers = "Nenhum servidor disponível no momento.";
    public static String loginSuccess = "Login efetuado com sucesso!";
    public static String accountPrefix = "Raio";
    public static String recommendHeader = "Registro concluído com sucesso!";
    public static String recommendDescPrefix = "\nRecomendação: [";
    public static String recommendStylePrefix = "\nEstilo recomendado: [";
    public static String recommendNamePrefix = "\nServidor recomendado: [";
    public static String answerLabel = "Resposta:";
    public static String question0 = "Qual é o nome da sua mãe?";
    public static String question1 = "Qual é a sua cidade natal?";
    public static String question2 = "Qual é o nome do seu melhor amigo?";
    public static String renamedNotice = "Carregando personagens...";
    public static String createdNotice = "Senha alterada com sucesso!";
    public static String mergeStart = "Recomendação de [";
    public static String mergeMid = "] - ";
    public static String mergeEnd = ": o estilo recomendado é [";
    public static String mergeTail = "]. Com outro estilo o bônus de recomendação será perdido.";
    public static String waitNotice = "Aguarde, por favor...";
    public static String menuEnter = "Entrar";
    public static String menuDelete = "Excluir";
    public static String renameTitle2 = "Criar personagem";
    public static String confirmAction = "Excluir";
    public static String cancelAction = "Manter";
    public static String renameOk = "Entrando, aguarde...";
    public static String renameEmpty = "O nome não pode estar vazio!";
    public static String nameTooLong = "O nome é longo demais!";
    public static String nameEmpty = "Por favor, digite um nome!";
    public static String nameShort = "A conta deve ter pelo menos 6 caracteres!";
    public static String nameLong = "A conta pode ter no máximo 10 caracteres!";
    public static String nameShortB = "A senha deve ter pelo menos 6 caracteres!";
    public static String nameLongB = "A senha pode ter no máximo 10 caracteres!";
    public static String nameMismatch = "As duas senhas não são iguais!";
    public static String nameNotAllowed = "Você precisa aceitar o contrato do usuário!";
    public static String passwordReset = "Excluindo o personagem...";
    public static String roleCreatedNotice = "Voltando à lista de servidores...";
    public static String roleUpdated = "Uma nova conta e senha foram geradas.";
    public static String passwordHint = "Digite a conta, a senha atual e duas vezes a nova senha (6 a 10 caracteres).";
    public static String fieldLabelA = "Repetir senha:";
    public static String fieldLabelB = "Conta:";
    public static String fieldLabelC = "Senha:";
    public static String fieldLabelD = "Nova senha:";
    public static String fieldLabelE = "E-mail:";
    public static String fieldLabelF = "Repetir e-mail:";
    public static String invalidFields = "Cada campo deve ter de 6 a 10 caracteres!";
    public static String changeButton = "Proteger conta";
    public static String answerWidthLabel = "(até 30 caracteres)";
    public static String profileButton = "Recuperar senha";
    public static String resetPasswordMismatch = "As duas novas senhas não são iguais!";
    public static String requiredFieldsMissing = "Preencha todos os campos obrigatórios!";
    public static String agreementTitle = "Contrato do usuário";
    public static String profilePasswordMismatch = "Os dois e-mails não são iguais!";
    public static String profileInvalid = "A resposta contém caracteres inválidos!";
    public static String profileFieldsMissing = "Preencha a resposta e o e-mail!";
    public static String answerEmpty = "A resposta não pode estar vazia!";
    public static String mainTitle = "Entrar no jogo";
    public static String serverHeader1 = "Servidor";
    public static String serverHeader2 = "Nº";
    public static String serverHeader3 = "Estado";
    public static String playerListTitle = "Escolha o personagem";
    public static String createTitle2 = "Registrar conta";
    public static String submitButton = "Gerar conta";
    public static String createPrompt = "Digite uma conta e uma senha de 6 a 10 letras ou números.";
    public static String agreementButton = "Ler o contrato";
    public static String nameLabelR = "Nome:";
    public static String styleLabel = "Estilo:";
    public static String jobLabel = "Profissão:";
    public static String genderLabel = "Sexo:";
    public static String genderMale = "Masculino";
    public static String genderFemale = "Feminino";
    public static String savedNotice = "Configurações salvas!";
    public static String serverMismatchStart = "Recomendação de [";
    public static String serverMismatchMid = "]: o servidor recomendado é [";
    public static String serverMismatchEnd = "]. Em outro servidor o bônus de recomendação não vale.";
    public static String unknownError = "Erro desconhecido";
    public static String passwordFoundPrefix = "Sua senha é: ";
    public static String profileLoaded = "Dados de segurança carregados. ";
    public static String profileNoAnswer = "Você ainda não definiu uma pergunta de segurança.";
    public static String profileHasAnswer = "Você já definiu uma pergunta de segurança.";
    public static String profileUpdated = "Dados de segurança atualizados!";
    // Game menus
    public static String npcEntry101 = "Loja do jogo"; // -101: the recharge pages
    public static String npcEntry102 = "Loja de armaduras";
    public static String npcEntry103 = "Loja de remédios";
    public static String npcEntry104 = "Ferreiro";
    public static String npcEntry105 = "Armazém";
    public static String npcEntry106 = "Teleporte";
    public static String npcEntry110 = "Mensagens"; // -110: mail and chat
    public static String npcEntry111 = "Sala de comércio"; // -111: auction and exchange
    public static String inactiveEntry = "Em breve";
    public static String blankScreenEntry = "Tela limpa";
    public static String inactiveItem = "Ainda não aberto";
    public static String inactiveOption = "Indisponível";
    public static String knapsackEntry = "Mochila";
    public static String knapsackTitle = "Mochila";
    public static String playerInfoEntry = "Personagem";
    public static String groupEntry = "Guilda";
    public static String skillEntry = "Habilidades";
    public static String listEntry = "Ranking";
    public static String taskEntry = "Tarefas";
    public static String mapMenuEntry = "Mapa";
    public static String mapRangeEntry = "Mapa da região";
    public static String mapPreviewEntry = "Mapa do mundo";
    public static String teamEntry = "Equipe";
    public static String recommendEntry = "Recomendar amigos";
    public static String socialMenuEntry = "Social";
    public static String contactEntry = "Amigos";
    public static String pagedListEntry = "Caixa de correio";
    public static String chatEntry = "Bate-papo";
    public static String systemMenuEntry = "Sistema";
    public static String categoryEntry = "Atalhos";
    public static String settingEntry = "Configurações";
    public static String statusEntry = "Estado do servidor";
    public static String refreshEntry = "Voltar à lista de personagens"; // MainMenuListener: PM.showDisconnectDialog -> character list
    public static String errorDialogEntry = "Voltar à tela de login"; // MainMenuListener: PM.showErrorDialog -> login screen
    public static String noticeEntry = "Avisos";
    public static String promptEntry = "Voltar à tela de login";
    public static String promptText = "Deseja voltar à tela de login?";
    public static String altPromptEntry = "Sair do jogo";
    public static String altPromptText = "Deseja mesmo sair do jogo?";
    public static String activityCommand = "Atividades";
    public static String roomMenuCommand = "Sala";
    public static String roomMenuTitle = "Sala";
    public static String roomListOption = "Lista de salas";
    public static String inviteOption = "Convidar";
    public static String roomNpcOption = "Sala de comércio";
    public static String roomClosedMessage = "A sala já foi fechada.";
    public static String configCommand = "Configurar";
    public static String actionMenuCommand = "Ações";
    public static String actionMenuTitle = "Ações";
    public static String mailCommand = "Correio";
    public static String timeCommand = "Hora";
    public static String extraRequestCommand = "Pedido";
    public static String roleMenuCommand = "Frases rápidas";
    public static String roleMenuTitle = "Frases rápidas";
    public static String firstNpcCommand = "Guia do jogo";
    public static String secondNpcCommand = "Loja";
    public static String thirdNpcCommand = "Prêmios";
    // Auction house
    public static String unitOption1 = "12 horas";
    public static String unitOption2 = "24 horas";
    public static String unitOption3 = "48 horas";
    public static String tabMySales = "Minhas vendas";
    public static String tabMyBids = "Meus lances";
    public static String filterTitle = "Filtrar";
    public static String filterNoResults = "Nenhum item corresponde ao filtro.";
    public static String auctionEmpty = "Não há itens no leilão.";
    public static String menuToggleInfo = "Mostrar/ocultar detalhes";
    public static String menuBid = "Dar lance";
    public static String menuBuyout = "Comprar já";
    public static String menuPrevPage = "Página anterior";
    public static String menuNextPage = "Próxima página";
    public static String menuSell = "Vender item";
    public static String menuCancelAuction = "Cancelar leilão";
    public static String menuRefresh = "Atualizar lista";
    public static String filterAny = "Qualquer";
    public static String sortOption1 = "Padrão";
    public static String sortOption2 = "Nome";
    public static String sortOption3 = "Nível";
    public static String sortOption4 = "Preço (menor)";
    public static String sortOption5 = "Preço (maior)";
    public static String sortOption6 = "Lance (menor)";
    public static String sortOption7 = "Lance (maior)";
    public static String sortOption8 = "Tempo (menor)";
    public static String sortOption9 = "Tempo (maior)";
    public static String sortOption10 = "Qualidade";
    public static String filterSellerLabel = "Tipo:";
    public static String filterSubSellerLabel = "Subtipo:";
    public static String filterConditionLabel = "Qualidade:";
    public static String filterDurationLabel = "Tempo:";
    public static String filterCategoryLabel = "Categoria:";
    public static String filterKeywordLabel = "Palavra:";
    public static String filterSortLabel = "Ordem:";
    public static String bidTitle = "Dar lance";
    public static String bidConfirm = "Confirmar lance";
    public static String bidBuyoutPriceLabel = "Preço atual: ";
    public static String bidCountLabel = "Comprar já por: ";
    public static String bidAmountLabel = "Seu lance:";
    public static String sellNoUnit = "Escolha a duração do leilão!";
    public static String sellPriceInvalid = "Preço inválido!";
    public static String sellCountInvalid = "Quantidade inválida!";
    public static String sellCountLabel = "Quantidade [";
    public static String sellQuantityLabel = "Lance inicial:";
    public static String sellPriceLabel = "Preço de compra:";
    public static String sellUnitLabel = "Duração:";
    public static String sellFeeLabel = "Taxa: ";
    public static String bidTooLow = "Seu lance é baixo demais!";
    public static String timeDays = " dia(s) ";
    public static String timeHours = " hora(s) ";
    public static String timeMinutes = " minuto(s)";
    public static String entryBidCountSuffix = "";
    public static String entryTimeLeft = "Tempo restante: ";
    public static String entryBidPrice = "\nLance atual: ";
    public static String entryBidCount = "\n" + bidCountLabel;
    public static String entrySeller = "\nVendedor: ";
    public static String entryNote = "\nNota: ";
    // Main game screen
    public static String worldMapMissing = "Iniciar o download do mapa do mundo";
    public static String gameMapMissing = "Iniciar o download do mapa do jogo";
    public static String connectionError = "Erro de conexão, tentando reconectar...";
    public static String loadingWorldMap = "Carregando o mapa do mundo...";
    public static String loadingGameMap = "Carregando o mapa...";
    public static String commandHint = "Guia do jogo"; // -100, the guide
    public static String commandTarget = "Lojas";
    public static String commandItem2 = "Mochila";
    public static String commandItem3 = "Personagem";
    public static String commandItem4 = "Habilidades";
    public static String commandItem5 = "Tarefas";
    public static String commandItem6 = "Equipe";
    public static String commandItem7 = "Mapa";
    public static String commandItem8 = "Social";
    public static String commandItem9 = "Bate-papo";
    public static String commandItem10 = "Sistema";
    public static String commandMenuTitle = "Menu";
    public static String channelItem1 = "Atividades";
    public static String channelItem2 = "Sala";
    public static String channelItem3 = "Configurar";
    public static String channelItem4 = "Ações";
    public static String channelItem5 = "Correio";
    public static String channelItem6 = "Hora";
    public static String channelItem7 = "Pedido";
    public static String channelItem8 = "Frases rápidas";
    public static String channelItemExtra = "Guia do jogo";
    public static String channelItemSecondLast = "Loja";
    public static String channelItemLast = "Prêmios";
    public static String channelMenuTitle = "Funções";
    public static String disconnectedTag = "DISCONNECTED";
    public static String reconnectingMessage = "Reconectando, aguarde...";
    public static String notifierTag = "Notifier";
    public static String statusTag = "StatusTimer";
    public static String disconnectedMessage = "A conexão foi interrompida.";
    public static String worldMapProgress = "Recebendo o mapa do mundo...";
    public static String gameMapProgress = "Recebendo o mapa...";
    // Chat window
    public static String dP = "Atual";
    public static String dQ = "Mundo";
    public static String dR = "Privado";
    public static String dS = "Guilda";
    public static String dT = "Equipe";
    public static String dU = "Região";
    public static String dV = "Sistema";
    public static String dW = "Bate-papo";
    public static String dX = "Conversar";
    public static String dY = "Enviar";
    public static String dZ = "Mostrar item";
    public static String ea = "Mostrar tarefa";
    public static String eb = "Remover item";
    public static String ec = "Remover tarefa";
    public static String ed = "Configurações";
    public static String ee = "Ações";
    public static String ef = "Fechar";
    public static String eg = "Mensagem:";
    public static String eh = "Lembrar o texto";
    public static String ei = "Para:";
    public static String ej = "Ações";
    public static String ek = "Escrever mensagem";
    public static String el = "Ver item";
    public static String em = "Ver guilda";
    public static String en = "Mensagem privada";
    public static String eo = "Fechar o canal";
    public static String ep = "Abrir o canal";
    public static String eq = "Você fechou o canal [";
    public static String er = "].";
    public static String es = "Você abriu o canal [";
    public static String cW = "Recarregar para ele";
    public static String E = "Sistema";
    public static String et = "Erro";
    public static String eu = "Você não pode mandar mensagem para si mesmo!";
    public static String ev = "Item:";
    public static String ew = "Tarefa:";
    public static String ex = "O canal [";
    public static String ey = "] está fechado. Abra o canal para enviar mensagens.";
    public static String ez = "Você não está em uma guilda!";
    public static String eA = "Você não está em uma equipe!";
    // Guild members
    public static String memberInfo = "Informações da guilda";
    public static String memberList = "Lista de membros";
    public static String quitGroup = "Sair da guilda";
    public static String sendMessage = "Enviar mensagem";
    public static String groupMessage = massMail;
    public static String memberDetails = "Detalhes do membro";
    public static String removeMember = kick;
    public static String toggleSetting = muzzleSwitch;
    public static String editText = updateBulletin;
    public static String changeRank = nomination;
    public static String enable = muzzle;
    public static String previousPage = "Página anterior";
    public static String nextPage = "Próxima página";
    public static String rankName0 = bangzhu; // MemberListForm.rankNames: 0 the leader … 3 a member
    public static String rankName1 = deputyMain;
    public static String rankName2 = elite;
    public static String rankName3 = bangzhong;
    public static String columnTitleFirst = "Nome";
    public static String columnTitleMiddle = "Cargo";
    public static String columnTitleLast = "Nível";
    public static String quitConfirm = "Deseja mesmo sair da guilda?";
    public static String leaderQuitSuffix = " Você é o líder: ao sair, a guilda será dissolvida!";
    public static String groupPrompt = "Digite o nome da guilda:";
    public static String groupNotice = "Aviso da guilda";
    public static String groupStatus = "Estado da guilda";
    public static String groupHint = "Pressione OK para ver as opções";
    public static String infoName = "Nome";
    public static String infoAlias = "Apelido";
    public static String infoLevel = "Nível";
    public static String infoRank = "Classificação";
    public static String infoLeader = "Líder";
    public static String infoMembers = "Membros";
    public static String infoClose = "Pressione qualquer tecla para fechar";
    public static String memberWindowCaption = "Guilda";
    public static String memberWindowTitle = "Membros da guilda";
    public static String removeConfirmPrefix = "Deseja mesmo expulsar [";
    public static String removeConfirmSuffix = "] da guilda?";
    public static String detailPrefix = "Código: ";
    // Player information window
    public static String playerInfoTitle = "Informações do personagem";
    public static String statsTab = "Atributos";
    public static String playersTab = "Itens";
    public static String targetTab = "Arma mágica";
    public static String groupTab = "Habilidades";
    public static String catalogTab = "Coleção";
    public static String equipmentTab = "Equipamento";
    public static String viewOption = "Ver";
    public static String actionOption = "Usar";
    public static String listHeader = "Lista";
    public static String noCountText = "--";
    public static String levelPrefix = " (Nível ";
    public static String levelSuffix = ")";
    public static String hpLabel = "HP:";
    public static String mpLabel = "MP:";
    public static String intellectLabel = "Inteligência:";
    public static String luckLabel = "Sorte:";
    public static String vitalityLabel = "Vitalidade:";
    public static String attackLabel = "Ataque:";
    public static String defenseLabel = "Defesa:";
    public static String magicDefenseLabel = "Defesa mágica:";
    public static String speedLabel = "Velocidade:";
    public static String accuracyLabel = "Precisão:";
    public static String evasionLabel = "Esquiva:";
    public static String criticalLabel = "Crítico:";
    public static String fireResLabel = "Resistência ao fogo:";
    public static String iceResLabel = "Resistência ao gelo:";
    public static String poisonResLabel = "Resistência ao veneno:";
    public static String stunResLabel = "Resistência a atordoamento:";
    public static String sleepResLabel = "Resistência ao sono:";
    public static String expLabel = "Experiência:";
    public static String nextExpLabel = "Próximo nível:";
    public static String statFallbackLabel = "Atributo ";
    public static String detailHeading = "Detalhes do item";
    // Window names used to find open dialogs
    public static String TEAM_WINDOW_KEY = "TeamWindow";
    public static String RECORD_WINDOW_KEY = "RecordWindow";
    // PlayerInfoWindow's name: PlayingModule finds it under these and under its title playerInfoTitle.
    public static String ITEM_INFO_KEY = playerInfoTitle;
    public static String DIALOG_PLAYER_INFO = playerInfoTitle;
    public static String STRENGTHEN_KEY = "StrengthenWindow";
    public static String DIALOG_STRENGTHEN = "StrengthenWindow";
    public static String INLAY_KEY = "InlayWindow";
    public static String RANK_KEY = "RankWindow";
    public static String ITEM_SELECT_KEY = "CompoundWindow:hczb";
    public static String EQUIP_DRILL_KEY = "StilettoWindow";
    public static String DIALOG_RESOURCE = "ResourceWindow";
    public static String ACTIVITY_KEY = "ActivityWindow";
    public static String ITEM_SCREEN_KEY = "InsetWindow";
    public static String BATTLEFIELD_KEY = "BattlefieldWindow";
    public static String BATTLEFIELD_INFO_KEY = "BattlefieldInfoWindow";
    public static String DIALOG_LIST = "ShopWindow";
    public static String SLOT_MENU_KEY = "StilettoWindow"; // SlotMenuScreen's name
    public static String memberListName = "GroupWindow";
    public static String billboardName = "BillboardWindow";
    public static String auctionName = "AuctionWindow";
    public static String exchangeName = "Câmbio";
    public static String blockingAlertName = "BlockingAlert";
    // Game events, duels, guilds
    public static String gangCreatedText = "Guilda criada com sucesso!";
    public static String loadingDataText = "Carregando dados...";
    public static String categoryTitle = "Atalhos";
    public static String extraSlotsText = "Usar a segunda barra de atalhos";
    public static String dwellSavedText = "Atalhos salvos!";
    public static String duelInvitesOffText = " desafiou você para um duelo, mas seus convites de duelo estão desativados.";
    public static String duelInviteText = " desafia você para um duelo. Aceitar?";
    public static String acceptText = "Aceitar";
    public static String duelRefusedText = " recusou o duelo.";
    public static String duelFailedText = " não pode duelar agora.";
    public static String duelCountdownFirst = "3";
    public static String duelCountdownSecond = "2";
    public static String duelCountdownThird = "1";
    public static String duelCountdownFourth = "Lutar!";
    public static String duelWinText = "Você venceu o duelo contra ";
    public static String duelLoseText = "Você perdeu o duelo contra ";
    public static String gangInvitesOffText = " convidou você para uma guilda, mas seus convites de guilda estão desativados.";
    public static String gangInvitePrefix = "A guilda [";
    public static String gangInviteMiddle = "] convida você para entrar. Convite de ";
    public static String gangJoinAcceptedText = " aceitou entrar na guilda.";
    public static String gangJoinRefusedText = " recusou entrar na guilda.";
    public static String auctionHintFirst = "Item colocado no leilão!";
    public static String auctionHintSecond = "Lance aceito!";
    public static String auctionHintThird = "Leilão cancelado!";
    public static String auctionHintDefault = "Operação de leilão falhou.";
    // Team and trade events
    public static String TASK_END_MARK = "Pronta para entregar.";
    public static String handInLabel = "Entregar";
    public static String TEAM_CAPTAIN_CHANGED = "O capitão da equipe mudou.";
    public static String TEAM_DISSOLVED = "A equipe foi dissolvida.";
    public static String NOT_ONLINE_MESSAGE = " não está online.";
    public static String TEAM_INVITE_PROMPT = " convida você para a equipe. Aceitar?";
    public static String BUTTON_OK = "OK";
    public static String TEAM_LEFT_SELF = "Você saiu da equipe.";
    public static String TEAM_APPLY_TITLE = "pede para entrar na equipe.";
    public static String TEAM_MEMBER_JOINED = " entrou na equipe.";
    public static String FEE_ALLOW_MESSAGE = "Esta operação é gratuita. Deseja continuar?";
    public static String FEE_PREFIX = "Isto custa ";
    public static String FEE_SUFFIX = ". Deseja continuar?";
    public static String BUTTON_YES = "Sim";
    public static String BUTTON_NO = "Não";
    public static String DEFAULT_NOTICE = "Operação concluída com sucesso!";
    public static String ACCEPT_LABEL = "Aceitar";
    // Mail
    public static String fq = "Correio";
    public static String mailListTitle = "EmailListWindow"; // the list window's name (PM finds it by it)
    public static String mailDetailTitle = "Carta";
    public static String bI = "Nenhuma carta.";
    public static String fr = "Excluir carta";
    public static String fs = "Excluir carta e anexo";
    public static String ft = "Ler";
    public static String fu = "Escrever carta";
    public static String fv = "Explicação";
    public static String fw = "Excluir cartas lidas";
    public static String fx = "Atualizar";
    public static String fy = "Responder";
    public static String fz = "Escrever carta";
    public static String fA = "Deseja excluir esta carta?";
    public static String fB = " O anexo também será perdido!";
    public static String bq = "Cancelar";
    public static String bp = "Excluir";
    public static String fC = "Deseja excluir todas as cartas lidas?";
    public static String ai = "OK";
    public static String fQ = "Cancelar";
    public static String fD = "As cartas ficam guardadas por 30 dias. Retire os anexos antes que expirem.";
    public static String expiresInPrefix = "Expira em ";
    public static String daysSuffix = " dia(s)";
    public static String hoursSuffix = " hora(s)";
    // Trade, hints and map loading
    public static String dealUnavailable = "Você não pode negociar agora.";
    public static String dealTargetMissing = "O alvo não existe mais.";
    public static String dealPromptSuffix = " quer negociar com você. Aceitar?";
    public static String firstDealOption = "Aceitar";
    public static String secondDealOption = "Recusar";
    public static String dealCancelled = "A negociação foi cancelada.";
    public static String dealCompleted = "Negociação concluída!";
    public static String enterFailLabel = "Voltar";
    public static String chatPanelHint0 = "Mostrar o canal do mundo";
    public static String chatPanelHint1 = "Mostrar o canal da equipe";
    public static String chatPanelHint2 = "Mostrar o canal da guilda";
    public static String slotRefreshKeyword1 = "fundiu";
    public static String slotRefreshKeyword2 = "fundição";
    public static String slotMenuTitle = "StilettoWindow"; // found by name, not by title
    public static String BL_TITLE = "Fundir itens";
    public static String gamedataErrorPrefix = "Erro nos dados do jogo [";
    public static String gamedataFailPrefix = "Falha ao baixar os dados [";
    public static String gamedataFailSuffix = "]. Tente de novo mais tarde.";
    public static String loadingWorldLand = "Carregando o terreno do mundo...";
    public static String loadingWorldBuilding = "Carregando as construções do mundo...";
    public static String loadingLand = "Carregando o terreno...";
    public static String loadingBuilding = "Carregando as construções...";
    // Item fusion
    public static String defaultPick = "";
    public static String slotCaption = "Escolha até 5 itens para fundir.";
    public static String noneSelected = "Nenhum item escolhido!";
    public static String costLabel = "Custo:";
    public static String selectAction = "Escolher";
    public static String detailsAction = "Detalhes";
    public static String notAllowed = "Este item não pode ser fundido!";
    public static String slotsFull = "Não há mais espaço!";
    public static String costPrefix = "Custo: ";
    public static String costSuffix = " de ouro";
    // Shop
    public static String INVALID_AMOUNT = "Quantidade inválida!";
    public static String INVALID_INPUT = "Digite apenas números!";
    public static String SILVER_SUFFIX = " de prata";
    public static String REQUIRE_SEPARATOR = " pontos de ";
    public static String STOCK_LABEL = "\nPreço de venda: ";
    public static String LOCKED_NOTE = "\n(Bloqueado)";
    public static String LEVEL_REQUIREMENT = "\n(Nível insuficiente)";
    public static String BUY = "Comprar";
    public static String SOLD_OUT = "Esgotado!";
    public static String ENTER_QUANTITY = "Digite a quantidade:";
    public static String BUYBACK = "Recomprar";
    public static String SELL = "Vender";
    public static String SHOP_TITLE = "Loja";
    public static String BUYBACK_SUFFIX = "Recompra";
    public static String PRICE_PREFIX = "Preço: ";
    public static String GOLD_SUFFIX = " de ouro";
    public static String DIAMOND_SUFFIX = " diamante(s)";
    // Strengthening
    public static String kV = "Escolha um equipamento";
    public static String kW = "Material:";
    public static String kX = " (pedra)";
    public static String lb = "Coloque: ";
    public static String kI = "Escolha o equipamento e depois a pedra.";
    public static String kY = "Fortalecer";
    public static String aw = "Detalhes";
    public static String kZ = "Fortalecer este item";
    public static String ia = "Usar esta pedra";
    public static String eF = "Materiais insuficientes!";
    public static String la = "Escolha o equipamento primeiro!";
    public static String noFreeSocket = "Este item não tem furo livre.";
    public static String kR = "Esta pedra não serve para este item!";
    public static String kU = "Fortalecer até +";
    public static String aZ = "";
    // Start menu
    public static String ERROR_MINUS_1 = "Falha na conexão com a rede.";
    public static String ERROR_MINUS_3 = "A conexão expirou, tente de novo.";
    public static String ERROR_MINUS_4 = "O servidor está ocupado, tente mais tarde.";
    public static String ERROR_MINUS_5 = "Dados recebidos inválidos.";
    public static String ERROR_MINUS_6 = "Não foi possível encontrar o servidor.";
    public static String ERROR_MINUS_7 = "A conexão foi recusada.";
    public static String ERROR_MINUS_8 = "Acesso à rede negado, verifique as permissões.";
    public static String ERROR_UNKNOWN = "Erro de rede desconhecido.";
    public static String ERROR_PREFIX = "Erro de rede ";
    public static String CONFIRM_EXIT = "Deseja mesmo sair do jogo?";
    public static String RETURN_CONFIRM = "Apagar todos os dados salvos e baixar os recursos de novo?";
    public static String RETURN_NOTICE = "Apagando os dados, aguarde...";
    public static String PAUSE_MESSAGE = "Dados apagados. Os recursos serão baixados de novo ao entrar.";
    public static String PREFIX_WIDE = "Versão: ";
    public static String LABEL_0 = "Entrar no jogo";
    public static String LABEL_1 = "Novo jogador";
    public static String LABEL_2 = "Continuar";
    public static String LABEL_3 = "Continuar";
    public static String LABEL_4 = "Limpar dados";
    public static String LABEL_5 = "Mais jogos";
    public static String LABEL_6 = "Ajuda";
    public static String LABEL_7 = "Configurações";
    public static String LABEL_8 = "Sobre";
    public static String LABEL_9 = "Sair";
    public static String LABEL_10 = "Início rápido";
    public static String LABEL_11 = "Ranking";
    public static String LABEL_12 = "Notícias";
    // Shortcut icons
    public static String ICON_LABEL_0 = "Vazio";
    public static String ICON_LABEL_1 = "Atacar";
    public static String ICON_LABEL_2 = "Pegar";
    public static String ICON_LABEL_3 = "Conversar";
    public static String ICON_LABEL_4 = "Mochila";
    public static String ICON_LABEL_5 = "Habilidades";
    public static String ICON_LABEL_6 = "Tarefas";
    public static String ICON_LABEL_7 = "Ajuda";
    public static String ICON_LABEL_8 = "Correio";
    public static String ICON_LABEL_9 = "Próximo da equipe";
    public static String ICON_LABEL_10 = "Próximo monstro";
    public static String ICON_LABEL_11 = "Próximo alvo";
    public static String ICON_LABEL_12 = "Descansar";
    public static String ICON_LABEL_13 = "Bate-papo";
    public static String ICON_LABEL_14 = "Próximo NPC";
    public static String ICON_LABEL_15 = "Mudar visão";
    public static String ICON_LABEL_16 = "Andar sozinho";
    // Skills
    public static String aV = "Habilidades";
    public static String kD = "Nível do personagem: ";
    public static String kE = "Melhorar";
    public static String ar = "Pôr no atalho";
    public static String bw = "Equipar";
    public static String hp = "Atalho 1";
    public static String hq = "Atalho 2";
    public static String hr = "Atalho 3";
    public static String hs = "Atalho 4";
    public static String ht = "Atalho 5";
    public static String hu = "Atalho 6";
    public static String hv = "Atalho 7";
    public static String hw = "Atalho 8";
    // Floating combat texts
    public static String EVENT_20_PREFIX = "Você recebeu ";
    public static String EVENT_20_SUFFIX = " pontos de experiência.";
    public static String EVENT_PLUS_SUFFIX = " MP";
    public static String EVENT_13_TEXT = "Esquivou";
    public static String EVENT_14_TEXT = "Bloqueou";
    public static String EVENT_23_TEXT = "Imune";
    public static String EVENT_15_TEXT = "Resistiu";
    public static String EVENT_22_TEXT = "Errou";
    public static String EVENT_12_SUFFIX = " Crítico!";
    public static String EVENT_18_PREFIX = "Ouro +";
    public static String EVENT_19_PREFIX = "Experiência +";
    public static String EVENT_21_PREFIX = "Honra +";
    public static String EVENT_21_SUFFIX = "!";
    public static String PLAYER_INFO_TAB = "Itens";
    // Player stall
    public static String setupTitle = "Negociação";
    public static String countSuffix = " itens";
    public static String primaryItemCommand = "Retirar da oferta";
    public static String detailItemCommand = "Oferecer";
    public static String backCommand = "Voltar";
    public static String exitCommand = "Sair";
    public static String actionTextOff = "Travar oferta";
    public static String actionTextOn = "Destravar";
    public static String statusTextOn = "Outro lado travou";
    public static String statusTextOff = "Outro lado livre";
    public static String countTooLargeMessage = "A quantidade é maior que o estoque!";
    public static String invalidNumberMessage = "Número inválido!";
    public static String limitExceededMessage = "O limite foi excedido!";
    public static String unmetSuffix = " (requisito não cumprido)";
    public static String levelTooLowSuffix = " (nível insuficiente)";
    public static String itemUnavailableMessage = "Este item não está disponível!";
    public static String countPrompt = "Digite a quantidade. Máximo: ";
    // Exchange, recharge, billboard, recommendation
    public static String exchangeTitle = "Câmbio";
    public static String chargeTitle = "Recarga";
    public static String billboardMenuTitle = "Quadro de avisos";
    public static String billboardEmpty = "Não há avisos no momento.";
    public static String faceValueHeader = "Valor";
    public static String recommendNone = "Ninguém recomendou você ainda.";
    public static String recommendPrefix = "Recompensa: ";
    public static String recommendSeparator = "\nRecomendado por: ";
    public static String recommendExtra = "\nExtra: ";
    public static String recommendTypeLabel = "\nTipo: ";
    public static String smsSeparator = " ";
    public static String recommendSent = "O pedido de recomendação foi enviado por SMS.";
    public static String recommendWindowTitle = "Recomendar amigos";
    public static String recordsTitle = "Registros";
    public static String availableTasksTitle = "Tarefas disponíveis";
    public static String smsUnpaid = "A mensagem não foi paga: nada foi creditado.";
    // Auto hunt settings
    public static String configTitle = "Caça automática";
    public static String autoHuntHint = "O personagem ataca sozinho os monstros próximos e usa remédios quando precisa.";
    public static String minLabel = "Usar remédio de HP abaixo de";
    public static String maxLabel = "%";
    public static String minLabel2 = "Usar remédio de MP abaixo de";
    public static String maxLabel2 = "%";
    public static String choiceLabel1 = "Remédio de HP:";
    public static String choiceLabel2 = "Remédio de MP:";
    public static String optionOff = "Nenhum";
    public static String optionOn = "Escolher";
    public static String optionAlways = "Ataque normal";
    public static String labelX = "Habilidade:";
    public static String firstCheckText = "Caçar só perto daqui";
    public static String wideModeText = "Procurar alvos em toda a tela";
    public static String fieldRequired = "Preencha os dois valores!";
    public static String rangeError = "Os valores devem estar entre 0 e 99!";
    // Rooms and reconnection
    public static String joinRoom = "Membros da guilda";
    public static String joinHelp = "Testar conexão";
    public static String joinTitle = "Entrar ou criar guilda";
    public static String joinLabel = "Nome da guilda";
    public static String smsBindPrimaryButton = "Vincular";
    public static String smsBindSecondaryButton = "Agora não";
    public static String reconnectDefaultMessage = "Reconectado com sucesso!";
    public static String reconnectRetrySuffix = " Pressione OK para tentar de novo.";
    public static String magicWeaponTab = "Arma mágica";
    public static String mentorListTitle = "Mestre e aprendiz";
    // Player menu
    public static String eG = "Convidar para a guilda";
    public static String eH = "Ver informações";
    public static String eI = "Adicionar amigo";
    public static String eR = "Remover amigo";
    public static String eJ = "Conversa privada";
    public static String eK = "Enviar carta";
    public static String eL = "Negociar";
    public static String eM = "Convidar para a equipe";
    public static String eS = "Vocês dois já estão em equipes.";
    public static String eN = "Duelar";
    public static String eO = "Pôr na lista negra";
    public static String eT = "Tirar da lista negra";
    public static String eU = "Tirar dos inimigos";
    public static String eV = "Convidar para duelo";
    public static String eP = "Aceitar como aprendiz";
    public static String eW = "Pedir para ser aprendiz";
    public static String eX = "Romper mestre e aprendiz";
    public static String eQ = "Seguir";
    // Picking up items
    public static String ITEM_PREFIX = "O item [";
    public static String ITEM_SUFFIX = "] ficará amarrado a você. Pegar mesmo assim?";
    public static String YES = "Sim";
    public static String NO = "Não";
    public static String PICK_UP_MENU = "Itens no chão";
    public static String NO_ACCESS = "Você não tem direito a este item.";
    public static String CANNOT_TAKE_SUFFIX = " não pode ser pego: a mochila está cheia.";
    public static String WRONG_TYPE = "Tipo de item errado!";
    public static String COUNT_SUFFIX = " un.";
    public static String TAKE_ALL = "Pegar tudo";
    public static String TAKE = "Pegar";
    // Item grid options
    public static String activeItemOption = "Usar vários";
    public static String anchorOption = "Usar";
    public static String afterAnchorOption = "Usar todos";
    public static String hiddenForKindOption = "Equipar";
    public static String nonMemberFirstOption = "Invocar";
    public static String nonMemberSecondOption = "Alimentar";
    public static String nonMemberThirdOption = "Soltar";
    public static String memberOption = "Recolher";
    public static String lockedOption = "Em uso";
    // Billboard and activities
    public static String ACTION = "Ação";
    public static String DETAILS = "Detalhes";
    public static String DETAIL_PREFIX = "Detalhes: ";
    public static String RANK_LABEL = "Classificação: ";
    public static String NO_RANK = "Sem classificação";
    public static String HINT = "Pressione OK para ver os detalhes.";
    public static String monday = "Seg";
    public static String tuesday = "Ter";
    public static String wednesday = "Qua";
    public static String thursday = "Qui";
    public static String friday = "Sex";
    public static String saturday = "Sáb";
    public static String sunday = "Dom";
    public static String noActivities = "Nenhuma atividade neste dia.";
    public static String details = "Detalhes";
    public static String teleportDone = "Teletransporte concluído!";
    // Resource update
    public static String LOADING_HINT = "Baixando os recursos, aguarde...";
    public static String UPDATE_NOTICE = "Há uma atualização dos recursos. Deseja baixar agora?";
    public static String PROCEED_BUTTON = "Continuar";
    public static String EXIT_BUTTON = "Sair";
    public static String VERSION_MESSAGE = "Sua versão do jogo está desatualizada. Baixe a versão nova.";
    public static String DOWNLOADING_TEXT = "Baixando a atualização...";
    public static String PATCHING_TEXT = "Instalando a atualização...";
    // Item selection, NPC services, misc screens
    public static String selectItemTitle = "Escolher itens";
    public static String itemAmountPrefix = "Quantidade: ";
    public static String capacityPrefix = "Grau da armadura: ";
    public static String cannotSubmitMessage = "Não é possível enviar agora!";
    public static String appTag = "RPG";
    public static String channelNotice = "Obrigado por jogar! Visite o nosso site para mais jogos.";
    public static String channelSitePrefix = "Site: ";
    public static String exitNotice = "Obrigado por jogar!";
    public static String exitNoticeDetail = "Volte logo, a aventura continua.";
    public static String code3865Message = "Você entrou em outro aparelho. Esta conexão foi encerrada.";
    public static String levelChangedNotice = "A qualidade da imagem foi alterada.";
    public static String storageTitle = "Armazém";
    public static String craftTitle = "Fabricar";
    public static String inputPrompt = "Digite o texto:";
    public static String upgradeTitle = "Melhorar equipamento";
    public static String unknownQuest = "Tarefa desconhecida";
    public static String INPUT_EVENT = "input";
    public static String NPC_NAME_SUFFIX = " diz:";
    public static String LOCKED_MESSAGE = "Você está travado e não pode agir agora!";
    public static String itemTitle = "Informações do item";
    public static String selectHint = "Escolha um item";
    public static String acceptLabel = "Aceitar";
    public static String declineLabel = "Recusar";
    public static String mapDataStatus = "Carregando os dados do mapa...";
    public static String imageStatus = "Carregando as imagens...";
    public static String firstIdsStatus = "Carregando os personagens...";
    public static String secondIdsStatus = "Carregando os monstros...";
    public static String missingResourcesStatus = "Baixando os recursos que faltam...";
    public static String formTitle = "Digitar";
    public static String okLabel = "OK";
    public static String fieldLabel = "Texto:";
    public static String RANK_LOW = "Comum";
    public static String RANK_MID = "Raro";
    public static String RANK_HIGH = "Épico";
    public static String mapRangeTitle = " - Mapa da região";
    public static String mapMoveNotice = "Movendo no mapa...";
    public static String moveFailed = "Não é possível chegar a este lugar!";
    public static String moveRefused = "Não é possível ir para lá agora!";
    public static String targetLost = "O alvo foi perdido.";
    public static String KNAPSACK_TITLE = "Mochila";
    public static String TASK_TITLE = "Tarefas";
    public static String label = "Quantidade:";
    public static String GRID_TITLE = "Atalhos";
    public static String GRID_LEFT = "Esquerda";
    public static String GRID_RIGHT = "Direita";
    public static String CHASE_BLOCKED = "Não é possível perseguir o alvo!";
    public static String CHASE_ON = "Perseguição ativada";
    public static String CHASE_OFF = "Perseguição desativada";
    public static String unitMinutes = " min";
    public static String unitSeconds = " s";
    public static String labelPrefix = "Para: ";
    public static String screenTitle = "Tela limpa";
    public static String mapSyncMessage = "Sincronizando o mapa...";
    public static String optionGroupName = "Quadro de avisos";
    public static String errorPrefix = "Erro: ";
    public static String undefinedText = "Indefinido";
}
