package unnamed;

/**
 * Shared UI text strings, mostly in Portuguese.
 */
public class GameStrings {
    /**
     * Every field in this class is public, static and not final, so any code can assign new text
     * at run time, and later reads see that new text. None of them is a compile-time constant, so
     * other classes read the field on each use instead of inlining a copied value, and a
     * reassignment reaches them too.
     */
    public static String commonItems = "Itens comuns";
    public static String jewel = "Jóia";
    public static String mysteriousCrystal = "Cristal misterioso";
    public static String diamond = "Diamante";
    public static String equipment = "Equipamento";
    public static String simpleAccessories = "Adereços simples";
    public static String yellowAccessories = "adereços amarelos";
    public static String taskAccessories = "Adereços de tarefas";
    public static String boundTag = "(Amarrado)";
    public static String weapon = "Arma";
    public static String helmet = "Capacete";
    public static String shoulders = "Ombros";
    public static String clothing = "Roupa";
    public static String gauntlets = "Manoplas";
    public static String shoes = "Sapatos";
    public static String jewelry = "Jóias";
    public static String necklace = "Colar";
    public static String ring = "Anel";
    public static String cannotFightBattle = "Você não pode fazer a batalha";
    public static String levelInsufficient = "Seu nível não é suficiente!";
    public static String itemCooling = "Item está esfriando.";
    public static String itemsExhausted = "Itens foram esgotados.";
    public static String cannotUseStartupAccessories = "Você não pode usar adereços de inicialização.";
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
    public static String targetCannotAttack = "Alvo não pode atacar";
    public static String targetInvisible = "Alvo Invisível";
    // Error messages
    public static String unknownReason = "Por razões desconhecidas";
    public static String skillNotExist = "Habilidade não existe";
    public static String vertigoStateNoConvert = "Você está em um estado de vertigem e não pode ser convertido";
    public static String flightStateNoSkills = "Estado de vôo não pode usar as habilidades";
    public static String brightShadowBotNoSkills = "BrightShadow estado Bot não pode usar as habilidades";
    public static String vertigoStateNoSkills = "Vertigo estado não pode usar esta habilidade";
    public static String cannotCastOnSelected = "Não pode lançar habilidades em alvos selecionados";
    public static String initiative = "Iniciativa";
    public static String passive = "Passiva";
    public static String halo = "Halo";
    // Time units
    public static String minute = "Minuto";
    public static String second = "Segundo";
    public static String interrupted = "Interrompida a seguir!";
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
    public static String cannotReachDestination = "Você não pode chegar ao local designado, por favor, re-especificar o destino!";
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
    public static String extraMoneyLabel = "Dinheiro extra:";
    public static String tollfreeLabel = "Tollfree:";
    public static String contentLabel = "Conteúdo:";
    // Role creation
    public static String createNewRole = "Criar um novo papel";
    public static String male = "Masculino";
    public static String female = "Feminino";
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
    public static String dotted = "Pontilhado ";
    public static String skill = "Habilidade";
    public static String selectedTag = "(Seleccionado)";
    public static String notEquipped = "Não equipado";
    public static String repairPrice = "Repair Preço";
    public static String gold = "Ouro";
    public static String cannotRepair = "Não pode ser reparado";
    public static String completed = "Concluído";
    public static String unfinished = "Inacabado";
    public static String failure = "Falha";
    /**
     * Opens '(' without closing it. ringClose below ends with ')' and opens none.
     */
    public static String sectionOpen = "(Seção";
    public static String ringClose = "Ring)";
    public static String text = "Texto";
    public static String confirm = "Confirmar";
    public static String back = "Voltar";
    public static String menu = "Menu";
    public static String create = "Criar";
    public static String accepted = "Aceito";
    public static String complete = "Completar";
    public static String giveUp = "Desistir";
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
    public static String eventsHeader = "EVENTOS";
    public static String letterA = "A";
    public static String two = "Dois";
    public static String three = "Três";
    public static String four = "Quatro";
    public static String five = "Cinco";
    public static String six = "Seis";
    public static String day = "Dia";
    public static String arLabel = "Ar";
    /**
     * Same text as day. minuteAlt and goldAlt below likewise repeat minute and gold, and each copy
     * can be changed on its own.
     */
    public static String dayAlt = "Dia";
    public static String hour = "Hora";
    public static String minuteAlt = "Minuto";
    public static String goldAlt = "Ouro";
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
    public static String oneDay = "1 dia";
    public static String twoDays = "2 dias";
    public static String threeDays = "3 dias";
    public static String fulfillment = "Realização";
    public static String myAuctions = "Meus leilões";
    public static String auctionSearch = "Leilão Pesquisar";
    public static String noSearchItem = "Nenhum item de busca!";
    public static String noItem = "Nenhum item!";
    /**
     * Same text as auction, auctionAlt2 and auctionThird. The four fields share one interned
     * String until one of them is reassigned.
     */
    public static String auctionAlt = "Leilão";
    public static String aPrice = "Um preço";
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
    public static String startingPriceLabel = "Preço inicial:";
    public static String onePriceLabel = "Um preço:";
    public static String timeDaysLabel = "Tempo (dias):";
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
    public static String auctionTimeMin = "您拍卖物品的时间必须>=1!";
    public static String onePriceWarning = "Se você digitar um preço significa que o artigo pode ser [um preço] compra e um preço não inferior ao preço inicial, digite novamente!";
    public static String itemCountError = "Número de itens erros, por favor, re-entrar!";
    // Battlefield
    public static String battlefieldDetails = "Detalhes Battlefield";
    public static String allTeam = "Todo";
    public static String ownTeam = "Próprio";
    public static String enemyTeam = "Inimigo";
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
    public static String yuan = "Yuan";
    public static String convertible = "Conversível";
    public static String ingotDot = "Lingote.";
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
    public static String closeAlt = "Fechar";
    public static String channel = "Canal";
    public static String open = "Aberto";
    public static String error = "Erro";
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
    public static String replyMail = "Responder Correio";
    // Email details
    public static String messageContent = "O conteúdo da mensagem";
    public static String deleteConfirm = "Tem certeza que deseja excluir esta mensagem?";
    /**
     * Begins with '\n', so appended after the message body it starts a new line. It ends in
     * full-width exclamation marks, not ASCII '!'.
     */
    public static String attachmentsInMail = "\n邮件中有附件！！！";
    public static String unreadDeletedWarning = "Uma mensagem não lida será apagado. 2 mensagens com anexos serão apagados.";
    public static String backpackWarning = "1 Se o espaço Backpack, não será capaz de extrair todos os anexos. (2) não extrai pagar os anexos de email.";
    public static String editLetters = "Editar cartas";
    public static String attachmentsLabel = "Anexos:";
    public static String inputErrors = "Erros de entrada";
    public static String inputErrorCount = "Número de erros de entrada";
    public static String editContent = "Editar conteúdo";
    public static String additionalAccessories = "Adereços adicionais";
    public static String extraMoneyAlt = "O dinheiro adicional";
    public static String tollfreeAlt = "Tollfree";
    public static String extractAttachmentsAlt = "Extrair anexos";
    public static String extraMoneyAlt2 = "O dinheiro adicional";
    public static String otherMoneyPaid = "Outros dinheiro pago";
    public static String enterMessageContent = "Digite o conteúdo da mensagem";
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
    public static String massMail = "Correio em massa";
    public static String mutual = "Mútuo";
    public static String kick = "Chutar";
    public static String muzzleSwitch = "Comutação da mordaça";
    public static String updateBulletin = "Boletim de atualização";
    public static String nomination = "Nomeação";
    public static String muzzle = "Mordaça";
    public static String relieve = "Aliviar";
    public static String bangzhu = "Bangzhu";
    public static String deputyMain = "Fato principal Adjunto";
    public static String elite = "Elite";
    public static String bangzhong = "Bangzhong";
    public static String fullName = "Nome Completo";
    public static String grade = "Grau";
    public static String identity = "Identidade";
    // Gang actions
    public static String downloadingInfo = "Download de informações ...";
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
    public static String notch = "\u00A0Entalhe";
    public static String emptyGroove = "Sulco vazio";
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
    public static String discard = "Descartar";
    public static String use = "Usar";
    public static String insert = "Inserir";
    public static String add = "Adicionar";
    public static String auctionThird = "Leilão";
    public static String magicFusion = "Fusão magia";
    public static String gems = "Pedras preciosa";
    public static String repair = "Reparar";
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
    public static String selectSubMagicAlt = "Por favor seleccione um sub-magic";
    public static String choose = "Escolher";
    public static String selectMagician = "Por favor seleccione um mágico!";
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
    public static String undefined = "Indefinido:";
    public static String itemReward = "Recompensa do artigo:";
    public static String titleReward = "Título de recompensa:";
    public static String mentoring = "Mentoring relacionamento";
    public static String apprenticeAlt = "Aprendiz";
    public static String friendNickname = "Amigos Nickname:";
    public static String phone = "Telefone:";
    public static String freeSmsAlt = "SMS grátis Recomendado";
    public static String pleaseWait = "Por favor, aguarde ....";
    public static String phoneInputError = "Erros de entrada de número de telefone, por favor, re-introduzir";
    public static String enterFriendNickname = "Digite seu amigo apelido";
    public static String equipmentReformulation = "Equipamento reformulação";
    public static String loadEquipment = "Carregar equipamentos";
    public static String systemSettings = "Configurações do sistema";
    public static String gameSettings = "Configurações do Jogo";
    public static String show = "Mostrar";
    public static String notShow = "Não mostrar";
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
    public static String buyCaps = "COMPRAR";
    public static String sellCaps = "Vender";
    public static String offerPrice = "Oferta Preço";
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
    public static String purchaseConditions = "Não atender as condições de compra";
    /**
     * The range 1 to 99 is fixed in this text. If the accepted range changes, this message does
     * not follow unless it is edited by hand.
     */
    public static String enterOneToNinetyNine = "Por favor insira os números de 1 a 99";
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
    public static String fiveSkillsSequence = "Aqui em seqüência criou cinco habilidades, botão contínua para enviar a ordem";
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
    public static String needLabel = "Precisa:";
    public static String reinforceEquipment = "Para reforçar o equipamento";
    public static String reinforcedMaterials = "Os materiais reforçados";
    public static String upgradeChances = "Actualiza para melhorar as chances";
    public static String confirmStrengthen = "Confirme fortalecer";
    public static String strengthening = "Fortalecimento";
    public static String selectAccessories = "Por favor seleccione adereços";
    public static String addAlt = "Adicionar";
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
    public static String rewardsAlt = "Prêmios:";
    /**
     * Holds one complete bracketed opening tag and then stops part-way through a second "[color
     * =". The text appended after it must supply the rest of that tag, including its closing ']'.
     * The spaces inside the brackets are part of the literal.
     */
    public static String titleRewardColor = "[Color = # 00FF00] 称号 奖励: [/ color] [color =";
    public static String chooseSupport = "Por favor, escolha um suporte, como uma missão.";
    public static String targetLabel = "Alvo:";
    public static String chat = "Bate-papo";
    public static String timeRemaining = "Tempo restante";
    public static String exceededTime = "Excedeu o limite de tempo";
    public static String missionObjectiveError = "Objetivos da missão descrever o erro";
    public static String abandonTask = "Abandonar a tarefa";
    public static String withTasks = "Com tarefas";
    public static String searching = "Procurando";
    public static String sharedTasks = "Tarefas Compartilhadas";
    public static String deleteTaskConfirm = "Tem certeza que você apagar a tarefa?";
    public static String allocation = "Alocação";
    public static String freeAllocation = "Distribuição gratuita";
    public static String diceAllocation = "Alocação Dice";
    public static String distributionCaptain = "Capitão da distribuição";
    public static String qualityRequirements = "Os requisitos de qualidade";
    public static String green = "Verde";
    public static String blue = "Azul";
    public static String purple = "Roxo";
    public static String confirmChanges = "Confirmar as alterações";
    public static String troop = "Tropa";
    public static String findTeammates = "Procure por companheiros";
    public static String leaveTeam = "Deixar a equipe";
    public static String expelledFromTeam = "Expulso da equipe";
    public static String improveCaptain = "Melhore o capitão";
    public static String teamDissolution = "Dissolução da equipe";
    public static String captain = "Capitão";
    public static String autoFindPath = "Automaticamente encontrar o seu caminho";
    public static String teleport = "Teleport";
    public static String taskAccessible = "Tarefa pode ser acessado";
    public static String syntheticMaterial = "Material sintético";
    public static String itemsToSynthesize = "Os itens a serem sintetizados";
    public static String enterSynthetic = "Por favor insira material sintético";
    public static String worldMap = "Mapa Mundi";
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
    public static String sellGold = "Sell \u200b\u200bgold";
    public static String withdrawals = "Retiradas";
    public static String ingotQuantity = "Lingote Quantidade:";
    public static String ingotPrice = "Lingote Preço:";
    public static String ingotLabel = "Lingote:";
    public static String goldLabel = "Ouro:";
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
    public static String networkInterruption = "Interrupção da rede!";
    /**
     * Ends with "(0x" and no digits. The appended text must carry the hex digits and the closing
     * parenthesis: appending "1f" and ")" gives "...mais tarde. (0x1f)".
     */
    public static String serverBusy = "Servidor está ocupado, por favor, tente novamente mais tarde. (0x";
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
    public static String enter = "Entrar";
    public static String idNumberLabel = "Número de identificação:";
    public static String id = "ID";
    public static String militaryOfficer = "Oficial militar";
    public static String passport = "Passaporte";
    public static String repeatIdNumber = "Repita o Número de Identificação:";
    public static String downloadingFunctionList = "Baixando a lista de funções ...";
    public static String passwordChanged = "Senha alterada com sucesso";
    public static String yourFriend = "Seu Amigo";
    public static String paper = "Papel";
    public static String inTheFields = "Nos campos:";
    public static String chooseCamp = "Você pode escolher um acampamento com ele!";
    public static String creatingRole = "Criando o papel ...";
    public static String enteringGame = "Estão entrando no jogo ...";
    public static String enterGame = "Entre no jogo";
    public static String removeRoles = "Remover Funções";
    public static String deleteRoleConfirm = "Tem certeza que deseja deletar esse papel?";
    public static String creatingRoleAlt = "Criando um Papel";
    public static String registering = "Registro em ...";
    public static String enterAccountNumber = "Por favor, indique o número da conta e tente fazer o login";
    public static String roleNameTooLong = "Nome da função é muito longo";
    public static String enterCharacterName = "Por favor, indique o seu personagem digite um nome.";
    public static String usernameTooShort = "Nome de usuário insuficiente 6, por favor, re-entrar.";
    public static String usernameTooLong = "Usuário mais de 10, por favor, re-entrar.";
    public static String passwordTooShort = "Menos de seis senha, digite novamente.";
    public static String passwordTooLong = "Senha mais de 10, por favor volte a escrever.";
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
    public static String accountLabel = "Conta:";
    public static String passwordLabel = "Senha:";
    public static String createAccount = "Criar uma conta";
    public static String passwordProtection = "Proteção de senha";
    public static String changePassword = "Alterar senha";
    public static String forgotPassword = "Esqueceu sua senha";
    public static String visitOfficialSite = "Visite o site oficial";
    public static String selectServer = "Por favor, selecione um servidor";
    public static String server = "Servidor";
    public static String role = "Papel";
    public static String stateLabel = "Estado";
    public static String roleList = "Lista de funções";
    public static String registeredUsers = "Usuários Registrados";
    public static String autoGenerateAccount = "Gerar automaticamente conta";
    public static String descriptionAccountRule = "Description: número Conta e comprimento da senha de 6-10 caracteres Clique na caixa de de entrada do telefone touchscreen on o método de entrada input interface de Non-touch screen Pressione o cut # chave";
    public static String repeatPassword = "Repita a senha:";
    public static String enterAccountNumberPrompt = "Digite o número da conta:";
    public static String enterPassword = "Digite a senha:";
    public static String viewUserContract = "Ver contrato de usuário";
    public static String advancedPassword = "Advanced Password:";
    public static String newPassword = "New password:";
    public static String userContract = "Contrato de Usuário";
    public static String consultProtectInfo = "Consultar proteger informações";
    public static String repeatAdvancedPassword = "Repita Senha avançada:";
    public static String nickName = "Nome Nick:";
    public static String sects = "Seitas:";
    public static String sex = "Sexo:";
    public static String descriptionInfo = "Descrição: Por favor, insira as informações relevantes (nome de usuário e senha deve ser de 6-10 dígitos ou composição password)";
    public static String accountsRegistering = "São registrados conta ...";
    public static String yourFriendAlt = "Seu amigo";
    public static String onServer = "No servidor:";
    public static String selectServerGame = "Você pode selecionar um servidor e seu jogo!";
    public static String accountNotLinked = "Conta n ligações. Conta de ligação via SMS para o seu número de telefone, levará algum tempo para se ligar com êxito, você pode verificar no dia seguinte.";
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
    public static String noResponse = "No Response";
    public static String sending = "Enviando ...";
    public static String personName = "Joan Sample";
    public static String internet = "Internet ...";
    public static String versionNotFit = "A versão atual não se encaixa o seu telefone, você pode atualizar para a versão apropriada para obter uma melhor experiência de jogo!";
    public static String directlyToGame = "Directamente para o jogo";
    public static String startUpdate = "Iniciar atualização";
    public static String versionNotLatest = "Sua versão atual não é a versão mais recente, atualize para a versão mais recente, a fim de entrar no jogo!";
    public static String downloadingPatches = "Baixando os patches do jogo";
    public static String gameResourcesLoading = "Recursos do jogo que está sendo carregado";
    public static String quickRegister = "Registro Rápido";
    public static String quickAccess = "Acesso rápido";
    public static String autoRepair = "Auto Repair";
    public static String moreGames = "Mais Jogos";
    public static String gameHelp = "Jogo Ajuda";
    public static String whoWeAre = "Quem Somos";
    public static String exitGame = "Sair do jogo";
    public static String visitorsEnter = "Os visitantes entram";
    public static String networkInterrupted = "Conexão de rede é interrompida!";
    public static String rmsArchiveError = "Erro RMS arquivamento é recomendado [de reparação de automóveis].";
    public static String rmsErrorId = "Arquivo erro RMS ID, sugiro [reparação automóvel].";
    public static String rmsSpaceInsufficient = "O sistema RMS atribuído ao espaço de armazenamento insuficiente jogo, recomenda-se Quguan rede remendo de download [completa] para continuar o jogo.";
    public static String rmsNotFound = "RMS não encontrou";
    public static String rmsNotOpen = "RMS não está aberto";
    public static String networkConnectionFailure = "Falha de conexão de rede!";
    public static String resourceRequestFailed = "Solicitação de recurso falhou. O código de erro =";
    public static String confirmExitGame = "Tem certeza de que deseja sair do jogo?";
    public static String repairConfirm = "Reparação, os recursos precisam voltar a baixar todos os jogos, você tem certeza?";
    public static String version = "Versão";
    public static String repairComplete = "Reparo seja concluído, por favor, re-entrar no jogo!";
    public static String fixPleaseWait = "Fix Por favor aguarde ...";
    public static String buyItem = "Item de compra";
    public static String empty = "Vazio vazio vazio";
    public static String backpackColumn = "Para coluna mochila";
    public static String cancelTransaction = "Cancelar a transação";
    public static String transactionLock = "Bloqueio de transação";
    public static String transactionColumn = "Para a coluna de transacção";
    public static String moneyExceedsLimit = "Digite o dinheiro ultrapassa o limite";
    public static String unlock = "Destravar";
    public static String locked = "Trancado";
    public static String notLocked = "Não bloqueado";
    public static String gangInfo = "Informações Gang";
    public static String gangWarehouseAlt = "Armazém Gang";
    public static String createGang = "Criar quadrilha";
    public static String createGangSuccess = "Criar quadrilha com sucesso!";
    public static String rechargeHistory = "História de recarga";
    public static String startDownloadWorldMap = "Iniciar o download do mapa do mundo";
    public static String startDownloadGameMap = "Iniciar o download do mapa do jogo";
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
    public static String worldSurfaceMapPictures = "Mapa do mundo de superfície Pictures";
    public static String worldMapFeaturePictures = "World Map característica fotos";
    public static String gameSurfaceMap = "Jogo imagem superfície mapa";
    public static String gameMapResourcePictures = "Jogo mapa recurso fotos";
    /**
     * Starts with "--- ", so it reads as a suffix after text placed before it, such as an item
     * name. Without a leading space the dashes touch that text.
     */
    public static String remainingValidity = "--- Validade restante";
    public static String youBegin = "Você começa";
    public static String experienceAlt = "Experiência";
    public static String blueAlt = "Azul";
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
    public static String needConsumeSpeaker = "Precisa consumir um alto-falante para confirmar?";
    public static String noSpeakersNeedConsume = "Você não tem nenhum alto-falantes, precisa consumir";
    public static String ingotConfirm = "Lingote, seja para confirmar?";
    public static String synthesisSuccessCongrats = "Parabéns pela sua síntese bem-sucedida";
    public static String followInterrupted = "Siga interrompido.";
    public static String flightNoAttack = "Você está em vôo, não pode atacar.";
    public static String thinking = "Está pensando";
    public static String warState = "Estado de guerra, incapaz de sair do jogo.";
    public static String readyToEnter = "Pronto para entrar no jogo";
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
    public static String start = "Começar";
    public static String learnBeat = "Você aprende a batida";
    /**
     * Same text as learnBeat. Changing one does not change the other.
     */
    public static String learnBeatAlt = "Você aprende a batida";
    public static String inviteGangsMasked = "Convida você para participar dos sindicatos, foi mascarada.";
    public static String players = "Jogadores";
    public static String inviteJoinGroup = "Convidamos você a se juntar a turma";
    public static String joinGroup = "Junte-se ao grupo!";
    public static String refusedGroup = "Recusou-se a juntar a turma!";
    public static String createdAuction = "Você criou com sucesso um leilão!";
    public static String withdrewAuction = "Você retirar sucesso leilão!";
    public static String bidSuccess = "Seu lance bem sucedido!";
    public static String buySuccess = "Você compra o sucesso!";
    public static String rankingsNoData = "Rankings dados não!";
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
    public static String undefinedValue = "Não definido";
    public static String mapProhibitsPvp = "Este mapa proibir PVP.";
    public static String cannotLearnSkill = "Você não aprende essa habilidade";
    public static String walkUntil = "Caminhe até";
    public static String walking = "Andando";
    public static String walkLeft = "Caminhe à esquerda";
    public static String dextral = "Dextral";
    public static String openBackpackPanel = "Abra o painel de mochila";
    public static String openSkillPanel = "Abra o painel de habilidade";
    public static String openTaskPanel = "Abra o painel de tarefas";
    public static String openPathfindingPanel = "Abra o painel de pathfinding";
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
    public static String username = "Nome de usuário";
    public static String enterNickname = "Por favor insira um apelido para o seu papel";
    public static String messageSent = "Mensagem enviada com sucesso!";
    public static String waitPlease = "Espere por favor";
    public static String requestSent = "Pedido foi enviado!";
    public static String functionTemporarilyOpen = "Desculpe, esta função está temporariamente aberta.";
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
    public static String flexingMuscles = "'Re Mostrando os músculos. Uau, ah bom fortes!";
    public static String kneeling = "Ajoelhando-se.";
    public static String slapFace = "Folheie-se um tapa na cara, ah!";
    public static String spat = "Cuspiu para o chão.";
    public static String dressTempting = "O vestido é muito tentador ...... faz as sobrancelhas.";
    public static String throwsKiss = "Lança um beijo.";
    public static String needsHug = "Precisa de um abraço!";
    public static String saidGoodbye = "Se despediu de todos. Adeus!";
    public static String feelAnd = "Sinta-se e";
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
    public static String ziweiPalace = "Ziwei Palace";
    public static String sunAndMoonUnion = "Sol e da Lua União";
    public static String shaolin = "Shaolin";
    public static String wudang = "Wudang";
    public static String emei = "Emei";
    public static String mingjiao = "Mingjiao";
    public static String wudu = "Wudu";
    public static String dragToTurn = "Arraste ou pressione as teclas [#] para virar";
    public static String connectionTimeout = "Tempo limite de conexão!";
    public static String sendCompleted = "Enviar concluída!";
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
    public static String fillLifeMinStrength = "Por favor, preencha a vida com o mínimo de força";
    public static String descriptionHookSet = "Descrição: gancho conjunto com as forças internas do suplemento adereços vida deve ser agentes de recuperação instantânea, negando que é fácil de ser interrompido";
    public static String flightStateHang = "Estado de vôo não pode pendurar";
    public static String turnedIntoHook = "Você transformou no gancho";
    public static String disabledHook = "Você desativou gancho";
}
