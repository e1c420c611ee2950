-- The entries of a worklist go with its row, so a worklist that may not be deleted keeps them.
alter table worklist_entry drop constraint FK1rhxlcee760ukt1kh5bpwlqjs;
alter table worklist_entry add constraint FK1rhxlcee760ukt1kh5bpwlqjs foreign key (worklist_identifier) references worklist on delete cascade;
